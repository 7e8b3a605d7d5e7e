/*
 * Measures pixel advances within a stretch of one line, using measurers pooled on the render
 * context. Callers obtain a measurer, call set and optionally setDecorations, measure, then
 * recycle it. Every advance is recomputed from the stretch's start by summing character widths,
 * tab snaps and decoration widths.
 */
package measure;

import android.graphics.Paint;

import coding.yu.compiler.editor.text.Content;
import coding.yu.compiler.editor.widget.CodeEditor;
import layout.DecoratedLayout;

import java.util.List;

/**
 * Measures stretches of one line with the editor's paint: a tab reaches the next tab stop, and a
 * decoration adds its width before its column. Taken with obtain and given back with recycle.
 */
public final class LineMeasurer {
    private final CodeEditor.RenderContext context;
    private String line = "";
    private int tabWidth;
    private Paint paint;
    private List<DecoratedLayout.Decoration> decorations;

    private LineMeasurer(CodeEditor.RenderContext context) {
        this.context = context;
    }

    public static LineMeasurer obtain(CodeEditor.RenderContext context) {
        // Reuses a pooled measurer when context.measurers has one; otherwise makes a new one.
        LineMeasurer measurer = context.measurers.poll();
        return measurer != null ? measurer : new LineMeasurer(context);
    }

    public void recycle() {
        // Dropping paint and decorations stops a pooled measurer from keeping them, so set must be
        // called again before reuse.
        decorations = null;
        paint = null;
        context.measurers.push(this);
    }

    public void set(Content text, int line, int start, int end, int tabWidth, List rows, Paint paint) {
        // Only columns start to end are kept, so later offsets count from start: with start 4,
        // offset 0 is the line's column 4.
        this.line = text.getLine(line).toString().substring(start, end);
        this.tabWidth = tabWidth;
        this.paint = paint;
    }

    public void setDecorations(List<DecoratedLayout.Decoration> decorations) {
        this.decorations = decorations;
    }

    /** The advance from the line's start up to the given offset. */
    private float advanceTo(int offset) {
        float x = 0;
        float tabStop = paint.measureText(" ") * tabWidth;
        for (int i = 0; i < offset; i++) {
            x += decorationWidth(i);
            char c = line.charAt(i);
            // With a space 10 wide and tabWidth 4, tab stops fall every 40: a tab at x = 25 moves
            // to 40, and a tab at x = 40 moves to 80.
            x = c == '\t' ? (float) (Math.floor(x / tabStop) + 1) * tabStop : x + paint.measureText(line, i, i + 1);
        }
        return x;
    }

    private float decorationWidth(int column) {
        float width = 0;
        if (decorations != null) {
            for (DecoratedLayout.Decoration decoration : decorations) {
                if (decoration.column == column) {
                    width += decoration.width;
                }
            }
        }
        return width;
    }

    public float measureText(int start, int end) {
        // A decoration at start is counted but one at end is not, because advanceTo adds a
        // column's decoration only for columns before the offset.
        return advanceTo(end) - advanceTo(start);
    }

    /**
     * The offset reached from start by the given advance, snapped to the nearer character edge,
     * and the advance up to that offset.
     */
    public float[] findOffsetByAdvance(int start, float advance) {
        float base = advanceTo(start);
        int offset = start;
        // An advance beyond the line's width stops at the line's length.
        while (offset < line.length()) {
            float next = advanceTo(offset + 1) - base;
            float here = advanceTo(offset) - base;
            if (next > advance) {
                // With characters 10 wide and an advance of 14, offset 1 is 4 past its left edge
                // and 6 short of its right, so it stays; an advance of 15 ties and moves to offset
                // 2.
                if (advance - here >= next - advance) {
                    offset++;
                }
                break;
            }
            offset++;
        }
        return new float[]{offset, advanceTo(offset) - base};
    }
}
