/*
 * Immutable record of the line a row shows and its column range; LineLayout always makes it run
 * from 0 to the line's column count.
 */
package layout;

/**
 * One laid-out row: the line it shows and the columns it covers.
 */
public final class Row {
    public final int line;
    public final int startColumn;
    public final int endColumn;

    public Row(int line, int startColumn, int endColumn) {
        this.line = line;
        this.startColumn = startColumn;
        this.endColumn = endColumn;
    }
}
