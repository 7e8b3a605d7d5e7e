/*
 * Contract for drawing a selection handle at x and y with a given shape and color, with the drawn
 * bounds reported to a callback.
 */
package editorapi;

import android.graphics.Canvas;

/**
 * Draws a selection handle; orientation 0 is the insert handle, 1 and 2 the left and right ones.
 */
public interface CursorHandle {
    interface HandleCallback {
        /** The bounds the handle was drawn in, and which handle it is. */
        void onBounds(float left, float top, float right, float bottom, int type);
    }

    void draw(Canvas canvas, int orientation, float x, float y, int shape, int color, HandleCallback callback);
}
