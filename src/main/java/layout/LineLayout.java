/*
 * Lays out each Content line as exactly one row, so rows and lines map one to one. A row's top is
 * the row height times its line, and x positions along a line come from HIT_TESTER measuring from
 * column 0. Results that hold two ints are packed into one long by pack.
 */
package layout;

import android.util.SparseArray;

import coding.yu.compiler.editor.text.Content;
import coding.yu.compiler.editor.widget.CodeEditor;

/**
 * The editor's layout without wrapping: one row per line, x positions from the HitTester.
 * A location is {y of the row's bottom, x}.
 */
public class LineLayout extends AbstractTextLayout {

    public LineLayout(CodeEditor editor, Content text) {
        super(editor, text);
    }

    private static long pack(int high, int low) {
        // Masking low keeps a negative low value from filling the high half with sign bits.
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }

    /** The line and column under the point, packed as line << 32 | column. */
    @Override
    public long hitTest(float x, float y) {
        int line = Math.max(0, Math.min(text.getLineCount() - 1, (int) (y / editor.getRowHeight())));
        int column = HIT_TESTER.getOffsetAtX(editor, this, text, line, 0, text.getColumnCount(line), x);
        return pack(line, column);
    }

    @Override
    public int getLineCount() {
        return text.getLineCount();
    }

    @Override
    public int getRowCount() {
        return text.getLineCount();
    }

    @Override
    public int getRowCountOfLine(int line) {
        return 1;
    }

    @Override
    public float[] getLocationInto(int line, int column, float[] result) {
        result[0] = editor.getRowHeight() * (line + 1);
        result[1] = HIT_TESTER.measureRange(editor, this, text, line, 0, text.getColumnCount(line), column);
        return result;
    }

    /** The row's top and bottom, packed as top << 32 | bottom. */
    @Override
    public long getBounds(int line, int column) {
        return pack(editor.getRowHeight() * line, editor.getRowHeight() * (line + 1));
    }

    @Override
    public long getSpanBounds(int line, int column) {
        return pack(0, text.getColumnCount(line));
    }

    @Override
    public Run getLineRuns(int line) {
        return new Run(line, text.getLineDirections(line));
    }

    @Override
    public int getLineForRow(int row) {
        return row;
    }

    @Override
    public int getRowOffset(int line) {
        return line;
    }

    @Override
    public int getMaxRows() {
        return text.getLineCount();
    }

    @Override
    public Row getRowCached(int row, SparseArray cache) {
        // The row number is used directly as the line, and the cache is not consulted.
        return new Row(row, 0, text.getColumnCount(row));
    }
}
