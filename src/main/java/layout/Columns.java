/*
 * Maps editor columns to character offsets, which are equal here.
 */
package layout;

public final class Columns {
    /** The character offset of a column; with one character a column, the column itself. */
    public static int toOffset(int column) {
        return column;
    }
}
