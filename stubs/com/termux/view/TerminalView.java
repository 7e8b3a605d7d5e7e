/*
 * Draws only the transcript's last lines as plain text in one colour, unlike Termux's
 * TerminalView, which renders the emulator screen with per-cell colours and a cursor.
 */
package com.termux.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.termux.terminal.TerminalColors;
import com.termux.terminal.TerminalSession;

/**
 * Stand-in for the Termux terminal view (not served): shows the last lines of the session's text
 * that fit, in the colour scheme's foreground, at the pixel size given.
 */
public final class TerminalView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TerminalSession session;

    public TerminalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTypeface(Typeface.MONOSPACE);
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        invalidate();
    }

    public void attachSession(TerminalSession session) {
        this.session = session;
        invalidate();
    }

    public void onScreenUpdated() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (session == null) {
            return;
        }
        paint.setColor(TerminalColors.COLOR_SCHEME.foreground);
        String[] lines = session.getTranscriptText().split("\n", -1);
        float lineHeight = paint.getFontSpacing();
        int visible = Math.max(1, (int) ((getHeight() - getPaddingTop()) / lineHeight));
        int first = Math.max(0, lines.length - visible);
        float y = getPaddingTop() - paint.ascent();
        for (int i = first; i < lines.length; i++, y += lineHeight) {
            canvas.drawText(lines[i], getPaddingLeft(), y, paint);
        }
    }
}
