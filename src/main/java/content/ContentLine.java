/*
 * Wraps a line's text as a CharSequence whose length, characters and subsequences all come
 * straight from the held String.
 */
package content;

/**
 * The text of one line of a Content, without its line break.
 */
public final class ContentLine implements CharSequence {
    private final String text;

    public ContentLine(String text) {
        this.text = text;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    @Override
    public String toString() {
        // Hands back the held String itself.
        return text;
    }
}
