/*
 * Finds where a line's leading indentation ends.
 */
package document;

public final class TextUtils {
    /** The index of the first character that is not a space or tab; the length when there is none. */
    public static int indexOfNonWhitespace(CharSequence text) {
        int i = 0;
        // Only spaces and tabs are skipped: for two spaces, a tab and then x, the result is 3.
        while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) {
            i++;
        }
        return i;
    }
}
