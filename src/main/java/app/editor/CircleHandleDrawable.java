/*
 * Draws a selection handle as a circle with one square corner for orientations other than 0 and
 * -1, and uses the inherited drawable handle for those two.
 */
package app.editor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import coding.yu.compiler.editor.widget.CodeEditor;

public class CircleHandleDrawable extends HandleDrawable {

    private final int size;
    private final Paint paint;

    public CircleHandleDrawable(CodeEditor editor) {
        super(editor);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, editor.getContext().getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas, int orientation, float x, float y, int shape, int color, HandleCallback callback) {
        // size is 20dp converted to pixels and the radius is half of it, so a size of 52 gives a
        // radius of 26.
        final var radius = size / 2f;
        paint.setColor(color);
        if (orientation == 0 || orientation == -1) {
            super.draw(canvas, orientation, x, y, shape, color, callback);
        } else {
            // Orientation 1 moves the circle to the left of x and any other value moves it to the
            // right. y moves down by the radius so the circle hangs below the point.
            final var isLeft = orientation == 1;
            if (isLeft) {
                x -= radius;
            } else {
                x += radius;
            }
            y += radius;
            canvas.drawCircle(x, y, radius, paint);
            // Fills the quarter of the circle that touches the text point, giving a square corner
            // there. Bounds are reported with tag 1 for left and 2 for right.
            canvas.drawRect(isLeft ? x : (x - radius), y - radius, isLeft ? (x + radius) : x, y, paint);
            callback.onBounds(x - radius, y - radius, x + radius, y + radius, isLeft ? 1 : 2);
        }
    }
}
