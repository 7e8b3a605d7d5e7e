/*
 * Callback for edits to a Content: either a reset, or an insert or delete given by its start and
 * end line and column together with the text involved.
 */
package content;

import coding.yu.compiler.editor.text.Content;

/**
 * Told of each change to a Content, with the line and column where it starts and ends.
 */
public interface ContentListener {
    void onTextReset(Content text, ContentLine previous);

    void onTextInserted(Content text, int startLine, int startColumn, int endLine, int endColumn, CharSequence insertedText);

    void onTextDeleted(Content text, int startLine, int startColumn, int endLine, int endColumn, CharSequence deletedText);
}
