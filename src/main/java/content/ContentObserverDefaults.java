/*
 * Default attach behaviour for observers, which registers the ones that also listen for changes.
 */
package content;

import coding.yu.compiler.editor.text.Content;

public final class ContentObserverDefaults {
    /** An observer that is also a ContentListener hears of every later change. */
    public static void onAttach(ContentObserver observer, Content text) {
        // Other observers are attached without registering anything.
        if (observer instanceof ContentListener) {
            text.addContentListener((ContentListener) observer);
        }
    }
}
