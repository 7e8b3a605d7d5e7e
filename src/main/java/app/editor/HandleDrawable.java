/*
 * Draws the text cursor handle from a drawable tinted with the requested color. The drawable is
 * centered on x, hangs below y, and its bounds are reported to the caller. It comes from the
 * editor's default text view insert handle when one exists, otherwise from a bundled vector
 * resource, with a width chosen for each source.
 */
package app.editor;

import editorapi.CursorHandle;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import coding.yu.compiler.editor.R;
import coding.yu.compiler.editor.widget.CodeEditor;

public abstract class HandleDrawable implements CursorHandle {

    private final Drawable drawable;
    private final int width;
    private final int height;

    /**
     * Last color applied as a filter. Because it starts at 0, a first draw with color 0 sets no
     * filter.
     */
    private int lastColor = 0;
    /**
     * Alpha stays at full opacity and scale stays at 1, since nothing in this class changes them.
     */
    private int alpha = 0xff;
    private float scale = 1;

    public HandleDrawable(CodeEditor editor) {
        final var defaultTextViewDrawables = editor.getDefaultTextViewDrawables();
        Drawable drawable = null;
        if (defaultTextViewDrawables != null && defaultTextViewDrawables.getHandles().insertHandle != null) {
            drawable = defaultTextViewDrawables.getHandles().insertHandle;
        }
        final var context = editor.getContext();
        if (drawable != null) {
            // mutate gives this handle its own drawable state, so the tint and bounds set later do
            // not affect other users of the shared drawable.
            this.drawable = drawable.mutate();
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        } else {
            // Falls back to the context's drawable loader when the vector compat loader returns
            // null.
            Drawable drawableCompat = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_handle_drop, context.getTheme());
            if (drawableCompat == null) {
                drawableCompat = context.getDrawable(R.drawable.ic_handle_drop);
            }
            drawable = drawableCompat.mutate();
            this.drawable = drawable;
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        }
    }

    @Override
    public void draw(Canvas canvas, int orientation, float x, float y, int shape, int color, HandleCallback callback) {
        // The color filter is rebuilt only when the color changes, not on every draw.
        if (lastColor != color) {
            lastColor = color;
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
        // Centers the width on x: with width 40px and scale 1, x = 100 gives left 80 and right
        // 120. Top is y and bottom is y plus the height.
        final var l = (int) (x - width * scale / 2);
        final var t = (int) y;
        final var r = (int) (x + width * scale / 2);
        final var b = (int) (y + height * scale);
        drawable.setBounds(l, t, r, b);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        // Tag 0 marks a centered handle, unlike the 1 and 2 used for side handles.
        callback.onBounds(l, t, r, b, 0);
    }
}
