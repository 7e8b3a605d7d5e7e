/*
 * Supplies the text tip for an editor while it scrolls fast.
 */
package editorapi;

import coding.yu.compiler.editor.widget.CodeEditor;

/**
 * The tip shown while the editor is scrolled fast.
 */
public interface LineTipProvider {
    String getTip(CodeEditor editor);
}
