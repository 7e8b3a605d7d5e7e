/*
 * Subclasses format a Content and return a FormatResult range, through one method for the whole
 * text and one for a selection.
 */
package formatter;

import coding.yu.compiler.editor.text.Content;
import textmodel.FormatResult;

/**
 * Formats an editor's text in place, whole or a range of it.
 */
public abstract class Formatter {
    public abstract FormatResult format(Content text, FormatResult r1, FormatResult start);

    public abstract FormatResult formatSelection(Content text, FormatResult textRange);
}
