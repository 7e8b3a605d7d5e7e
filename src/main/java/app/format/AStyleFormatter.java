/*
 * Formats code by passing the whole editor text to the native AStyle entry point with an empty
 * options string and replacing all the content with the result. Selection formatting does the same
 * to the whole text, and both methods return null.
 */
package app.format;

import formatter.Formatter;

import textmodel.FormatResult;

import coding.yu.compiler.editor.text.Content;

import net.sourceforge.astyle.AStyleInterface;

public class AStyleFormatter extends Formatter {

    @Override
    public FormatResult format(Content text, FormatResult r1, FormatResult start) {
        final String formatted = AStyleInterface.getInstance().nativeAStyleMain(text.toString(), "");
        text.replace(0, text.length(), formatted);
        return null;
    }

    @Override
    public FormatResult formatSelection(Content text, FormatResult textRange) {
        final String formatted = AStyleInterface.getInstance().nativeAStyleMain(text.toString(), "");
        text.replace(0, text.length(), formatted);
        return null;
    }
}
