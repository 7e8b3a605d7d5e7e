/*
 * Builds the editor's line tip from a string resource, using the first visible line as a one-based
 * number, so line index 0 shows as 1.
 */
package app.editor;

import editorapi.LineTipProvider;

import coding.yu.compiler.editor.R;
import coding.yu.compiler.editor.widget.CodeEditor;

public final class LineNumberTip implements LineTipProvider {
    
    public static final LineNumberTip INSTANCE = new LineNumberTip();

    @Override
    public String getTip(CodeEditor editor) {
        return editor.getContext().getString(R.string.editor_line_number_tip, editor.getFirstVisibleLine() + 1);
    }
}
