package coding.yu.compiler.editor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import coding.yu.compiler.editor.text.Content;
import layout.LineLayout;
import layout.Row;
import layout.TextLayout;
import measure.LineMeasurer;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Code editor view: its text, a cursor, and the layout that places the text in rows.
 */
public class CodeEditor extends View {

    /** The cursor's line and column. */
    public static final class Cursor {
        private int line;
        private int column;

        public int getLine() {
            return line;
        }

        public int getColumn() {
            return column;
        }
    }

    public static final class Props {
        /** Whether the line spacing is split above and below the text rather than put below it. */
        public boolean centerLineSpacing = true;
    }

    /** The platform's text view drawables that the editor's handles can use. */
    public static final class TextViewDrawables {
        private final Handles handles = new Handles();

        public Handles getHandles() {
            return handles;
        }
    }

    public static final class Handles {
        public Drawable insertHandle;
    }

    /** What measuring shares: the pool of line measurers. */
    public static final class RenderContext {
        public final Deque<LineMeasurer> measurers = new ArrayDeque<>();
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Cursor cursor = new Cursor();
    private final Props props = new Props();
    private final RenderContext renderContext = new RenderContext();
    private final TextViewDrawables textViewDrawables = new TextViewDrawables();
    private Content text;
    private TextLayout layout;
    private int lineSpacingPixels;

    public CodeEditor(Context context) {
        this(context, null);
    }

    public CodeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        lineSpacingPixels = (int) (4 * getResources().getDisplayMetrics().density);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textSelectHandle});
        textViewDrawables.handles.insertHandle = a.getDrawable(0);
        a.recycle();
        setText("");
    }

    public void setText(CharSequence content) {
        if (layout != null) {
            layout.release();
        }
        text = new Content(content);
        layout = new LineLayout(this, text);
        layout.onAttach(text);
        cursor.line = 0;
        cursor.column = 0;
        invalidate();
    }

    public void setSelection(int line, int column) {
        cursor.line = line;
        cursor.column = column;
        invalidate();
    }

    public Cursor getCursor() {
        return cursor;
    }

    public Content getText() {
        return text;
    }

    public TextLayout getLayout() {
        return layout;
    }

    /** Where the text region starts, left of which nothing of the text is drawn. */
    public float getTextRegionOffset() {
        return getPaddingLeft();
    }

    public boolean isCursorAnimationEnabled() {
        return true;
    }

    public int getRowHeight() {
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        return metrics.descent - metrics.ascent + lineSpacingPixels;
    }

    public Props getProps() {
        return props;
    }

    public int getLineSpacingPixels() {
        return lineSpacingPixels;
    }

    public TextViewDrawables getDefaultTextViewDrawables() {
        return textViewDrawables;
    }

    public int getFirstVisibleLine() {
        return Math.min(text.getLineCount() - 1, getScrollY() / getRowHeight());
    }

    public List<Row> getLineRows(int line) {
        return Collections.singletonList(new Row(line, 0, text.getColumnCount(line)));
    }

    public RenderContext getRenderContext() {
        return renderContext;
    }

    public int getTabWidth() {
        return 4;
    }

    public Paint getTextPaint() {
        return textPaint;
    }
}
