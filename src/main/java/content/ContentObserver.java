/*
 * A single hook that runs when the observer is attached to a Content.
 */
package content;

import coding.yu.compiler.editor.text.Content;

/**
 * Attached to a Content to follow it.
 */
public interface ContentObserver {
    void onAttach(Content text);
}
