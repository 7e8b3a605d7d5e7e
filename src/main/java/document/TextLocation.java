/*
 * An immutable pair of line and column that names a place in a document.
 */
package document;

/**
 * A place in a document: its line and column.
 */
public final class TextLocation {
    public final int line;
    public final int column;

    public TextLocation(int line, int column) {
        this.line = line;
        this.column = column;
    }
}
