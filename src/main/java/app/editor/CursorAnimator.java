/*
 * Animates the editor cursor with four float animators of 120 ms each: the cursor's top, its left,
 * the line's top offset and the x of the line's end. updatePosition snaps the stored values to the
 * current cursor. animateToCursor builds new animators from those values, or from a running
 * animation's current values, toward the cursor. start runs them, and the getters read the
 * animated values. Only the top animator has the update listener, so it alone triggers redraws.
 */
package app.editor;

import editorapi.CursorAnimation;

import android.animation.ValueAnimator;

import coding.yu.compiler.editor.widget.CodeEditor;

public class CursorAnimator implements CursorAnimation, ValueAnimator.AnimatorUpdateListener {

    private final CodeEditor editor;

    /**
     * Start values for the next animation, set by updatePosition or copied from animators that are
     * still running.
     */
    private float left;
    private float top;
    private float lineY;
    private float columnX;
    /**
     * Time of the last start() call, whether or not it started anything. Both animateToCursor and
     * start skip their work within 100 ms of it.
     */
    private long lastStartTime;
    private ValueAnimator leftAnimator;
    private ValueAnimator topAnimator;
    private ValueAnimator lineAnimator;
    private ValueAnimator columnAnimator;

    private final long duration;

    public CursorAnimator(CodeEditor editor) {
        this.editor = editor;
        topAnimator = new ValueAnimator();
        leftAnimator = new ValueAnimator();
        lineAnimator = new ValueAnimator();
        columnAnimator = new ValueAnimator();
        duration = 120;
    }

    @Override
    public void updatePosition() {
        final var line = editor.getCursor().getLine();
        final var point = editor.getLayout().getLocation(line, editor.getCursor().getColumn());
        // Top adds the text region offset and left subtracts half the line spacing when spacing is
        // centered, matching the targets that animateToCursor builds.
        top = point[1] + editor.getTextRegionOffset();
        left = point[0] - leftOffset();
        lineY = lineTop(editor.getLayout().getRowOffset(line));
        columnX = editor.getLayout().getLocation(line, editor.getText().getColumnCount(line))[0];
    }

    @Override
    public void animateToCursor() {
        if (!editor.isCursorAnimationEnabled()) {
            return;
        }
        // Freezes a running animation at its current values, so the next animation starts where
        // the cursor is drawn rather than at the old target.
        if (isRunning()) {
            top = getTop();
            left = getLeft();
            lineY = (float) lineAnimator.getAnimatedValue();
            columnX = (float) columnAnimator.getAnimatedValue();
            cancel();
        }
        // This check comes after the cancel above, so a call soon after a start leaves the
        // cancelled animators in place and the getters return their last values.
        if (System.currentTimeMillis() - lastStartTime < 100) {
            return;
        }
        final var line = editor.getCursor().getLine();
        // Detaching the old top animator means only the new one will post redraws.
        topAnimator.removeAllUpdateListeners();
        final var start = editor.getLayout().getLocation(editor.getCursor().getLine(), editor.getCursor().getColumn());
        topAnimator = ValueAnimator.ofFloat(top, start[1] + editor.getTextRegionOffset());
        leftAnimator = ValueAnimator.ofFloat(left, start[0] - leftOffset());
        lineAnimator = ValueAnimator.ofFloat(lineY, lineTop(editor.getLayout().getRowOffset(editor.getCursor().getLine())));
        columnAnimator = ValueAnimator.ofFloat(columnX, editor.getLayout().getLocation(line, editor.getText().getColumnCount(line))[0]);
        // Only the top animator gets the listener. The other three share its duration and are read
        // on each redraw it triggers.
        topAnimator.addUpdateListener(this);
        topAnimator.setDuration(duration);
        leftAnimator.setDuration(duration);
        lineAnimator.setDuration(duration);
        columnAnimator.setDuration(duration);
    }

    @Override
    public void cancel() {
        topAnimator.cancel();
        leftAnimator.cancel();
        lineAnimator.cancel();
        columnAnimator.cancel();
    }

    @Override
    public void start() {
        // A skipped start still updates lastStartTime, so repeated calls within 100 ms keep moving
        // the window forward.
        if (!editor.isCursorAnimationEnabled() || System.currentTimeMillis() - lastStartTime < 100) {
            lastStartTime = System.currentTimeMillis();
            return;
        }
        topAnimator.start();
        leftAnimator.start();
        lineAnimator.start();
        columnAnimator.start();
        lastStartTime = System.currentTimeMillis();
    }

    /**
     * Converts a row index to pixels: row 3 with 40px rows gives 120.
     */
    private int lineTop(int line) {
        return editor.getRowHeight() * line;
    }

    private float leftOffset() {
        return editor.getProps().centerLineSpacing ? editor.getLineSpacingPixels() / 2f : 0f;
    }

    @Override
    public float getLeft() {
        return (float) leftAnimator.getAnimatedValue();
    }

    @Override
    public float getColumnX() {
        return (float) columnAnimator.getAnimatedValue();
    }

    @Override
    public float getLineY() {
        return (float) lineAnimator.getAnimatedValue();
    }

    @Override
    public float getTop() {
        return (float) topAnimator.getAnimatedValue();
    }

    @Override
    public boolean isRunning() {
        return topAnimator.isRunning() || leftAnimator.isRunning() || lineAnimator.isRunning() || columnAnimator.isRunning();
    }

    /**
     * Called on each frame of the top animator and asks the editor to redraw on the next animation
     * frame.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        editor.postInvalidateOnAnimation();
    }
}
