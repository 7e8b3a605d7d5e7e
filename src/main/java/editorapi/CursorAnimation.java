/*
 * Contract for animating the drawn cursor: the position getters say where to draw it while
 * isRunning holds, and cancel and start control the prepared animation.
 */
package editorapi;

/**
 * Moves the drawn cursor smoothly to the editor's cursor.
 */
public interface CursorAnimation {
    /** Takes the cursor's place at once. */
    void updatePosition();

    /** Prepares an animation from where the drawn cursor is to the cursor's place. */
    void animateToCursor();

    void cancel();

    void start();

    float getLeft();

    float getColumnX();

    float getLineY();

    float getTop();

    boolean isRunning();
}
