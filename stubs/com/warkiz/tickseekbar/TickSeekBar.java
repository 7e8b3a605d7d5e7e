package com.warkiz.tickseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the TickSeekBar library (not served): the framework SeekBar with tick labels drawn
 * evenly under the track.
 */
public class TickSeekBar extends SeekBar {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] tickTexts = new String[0];
    private OnSeekChangeListener listener;

    /**
     * Builds on the framework SeekBar, unlike the library's TickSeekBar, which extends View and
     * draws its own track and thumb.
     */
    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xFF757575);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onSeeking(new SeekParams(TickSeekBar.this, progress, fromUser));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(TickSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(TickSeekBar.this);
                }
            }
        });
    }

    public void customTickTexts(String[] texts) {
        tickTexts = texts;
        int labelHeight = (int) (labelPaint.getFontSpacing() * 1.5f);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + labelHeight);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rounds to a whole step, unlike the library, which keeps float progress.
     */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wanted = getPaddingTop() + getPaddingBottom() + (int) (labelPaint.getFontSpacing() * 2);
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), wanted));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = tickTexts.length;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() - labelPaint.getFontMetrics().descent - 2;
        for (int i = 0; i < n; i++) {
            float x = n == 1 ? left + width / 2 : left + width * i / (n - 1);
            canvas.drawText(tickTexts[i], x, y, labelPaint);
        }
    }
}
