/*
 * Abstract view that a code editor feeds with its state: total line count, cursor line, scroll
 * offset, highlight color, and text size, line height and ascent offset. Subclasses implement
 * these setters to draw beside the text.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseIndicator extends View {

    public BaseIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置总行数
     */
    public abstract void setLineCount(int lineCount);

    public abstract void setCursorLine(int cursorLine);

    public abstract void setScrollOffset(int scrollX,int scrollY);

    public abstract void setHighlightColor(int highlightColor);

    public abstract void setTextMetrics(float textSize, float lineHeight, float ascentOffset);
}
