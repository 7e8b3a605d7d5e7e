/*
 * Draws the numbers 1 to lineCount in a column, each centered horizontally in a slot of lineHeight
 * pixels, with a highlight band behind currentLine. The width fits the widest number plus padding
 * but is never narrower than a two-digit number. The height is lineCount times lineHeight plus
 * padding and textOffset. lineHeight starts at 0, so setTextMetrics must be called before the
 * layout means anything. It follows the editor's vertical scroll only.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * 行号指示器，需要知道每行行高和总行数
 */
public class LineNumIndicator extends BaseIndicator {
    private Paint textPaint;     // 文本绘制画笔
    private Paint highlightPaint; // 高亮绘制画笔
    private int lineCount=1; // 总行数
    private int currentLine; // 当前高亮行（0-based）
    private float numberWidth=0; // 缓存计算后的实际宽度
    private float minWidth=0;    // 最小宽度（按两位数行号计算）
    private float lineHeight;   // 预设行高（像素）
    private float textOffset;   // 基线位置
    private Rect highlightRect=new Rect(); // 高亮区域

    public LineNumIndicator(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaints();
    }

    private void initPaints(){
        // 文本画笔
        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFF999999); // 文本颜色
        // Placeholder size, replaced by textSize minus 10 in setTextMetrics.
        textPaint.setTextSize(20);      // 文字大小：20px
        textPaint.setTypeface(Typeface.MONOSPACE); // 等宽字体
        highlightPaint=new Paint();
        highlightPaint.setColor(0x10333333); // 高亮背景色
    }

    // 获取一行文本的高度
    private int getTextRowHeight(){
        Paint.FontMetricsInt fmi=textPaint.getFontMetricsInt();
        // Uses bottom minus top, the full extent of the font box, rather than ascent and descent.
        return fmi.bottom-fmi.top;
    }

    @Override
    public void setCursorLine(int line) {
        this.currentLine=line;
        invalidate();
    }

    @Override
    public void setHighlightColor(int color) {
        highlightPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setLineCount(int count) {
        this.lineCount=count;
        // Width and height both depend on the count, so a new layout pass is needed, not just a
        // redraw.
        requestLayout();
    }

    public int getLineY(int line) {
        Paint.FontMetricsInt fmi=textPaint.getFontMetricsInt();
        // 计算新的垂直居中基线
        int textRowHeight=getTextRowHeight();
        return (int) ((lineHeight*line+(lineHeight-textRowHeight)/2f-fmi.top));
    }

    @Override
    public void setTextMetrics(float textSize, float lineHeight, float ascentOffset) {
        this.textOffset=ascentOffset;
        // A textSize of 30 gives 20 px digits.
        textPaint.setTextSize(textSize-10);
        this.lineHeight=lineHeight;
        // Measured for "99" so that columns with one-digit numbers are as wide as those with two
        // digits.
        this.minWidth=textPaint.measureText(String.valueOf(99))+getPaddingLeft()+getPaddingRight();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i=0; i<lineCount; i++) {
            String text=String.valueOf(i+1);
            // 计算剧中中心位置
            float textWidth=textPaint.measureText(text);
            // Centers within the width set in onMeasure, minus padding.
            int startX=(int)(getPaddingLeft()+(getWidth()-getPaddingLeft()-getPaddingRight()-textWidth)/2);
            int textY=getLineY(i)+getPaddingTop();
            // 绘制高亮背景
            if(i==currentLine){
                // The band starts at x 0 and spans the measured numberWidth, shifted down by
                // textOffset like the numbers.
                int top=(int)(lineHeight*i+getPaddingTop()+textOffset);
                highlightRect.set(0,top,(int)(0+numberWidth),(int)(top+lineHeight));
                canvas.drawRect(highlightRect,highlightPaint);
            }
            // 绘制行号
            canvas.drawText(text,startX,textY+textOffset,textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算宽度（取实际值和最小值中的较大者）
        float textWidth=textPaint.measureText(String.valueOf(lineCount))+getPaddingLeft()+getPaddingRight();
        // Example: with 5 lines, "5" is narrower than "99", so minWidth is used; with 1000 lines,
        // "1000" is wider, so it sets the width.
        this.numberWidth=Math.max(textWidth,minWidth);
        float height=lineHeight*lineCount+getPaddingTop()+getPaddingBottom()+textOffset;
        setMeasuredDimension((int)numberWidth,(int)height);
    }

    @Override
    public void setScrollOffset(int scrollX, int scrollY) {
        // scrollX is ignored, so the column never scrolls sideways.
        scrollTo(0,scrollY);
    }

}
