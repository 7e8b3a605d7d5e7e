package common;

public final class Strings {
    public static String repeat(String text, int count) {
        return text.repeat(count);
    }
}
