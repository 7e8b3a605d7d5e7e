package coding.yu.compiler.editor.text;

import bidi.Directions;
import content.ContentLine;
import content.ContentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's text, read by line; each replace tells the listeners what was deleted and inserted.
 */
public class Content {
    private final StringBuilder text;
    private final List<Integer> lineStarts = new ArrayList<>();
    private final List<ContentListener> listeners = new ArrayList<>();

    public Content(CharSequence text) {
        this.text = new StringBuilder(text);
        indexLines();
    }

    private void indexLines() {
        lineStarts.clear();
        lineStarts.add(0);
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lineStarts.add(i + 1);
            }
        }
    }

    public void addContentListener(ContentListener listener) {
        listeners.add(listener);
    }

    public int length() {
        return text.length();
    }

    public int getLineCount() {
        return lineStarts.size();
    }

    public int getColumnCount(int line) {
        int end = line + 1 < lineStarts.size() ? lineStarts.get(line + 1) - 1 : text.length();
        return end - lineStarts.get(line);
    }

    public ContentLine getLine(int line) {
        int start = lineStarts.get(line);
        return new ContentLine(text.substring(start, start + getColumnCount(line)));
    }

    public Directions getLineDirections(int line) {
        return new Directions(getLine(line).toString());
    }

    private int lineOf(int index) {
        int line = lineStarts.size() - 1;
        while (lineStarts.get(line) > index) {
            line--;
        }
        return line;
    }

    /** Replaces the text between the two offsets. */
    public void replace(int start, int end, String replacement) {
        int startLine = lineOf(start);
        int startColumn = start - lineStarts.get(startLine);
        int endLine = lineOf(end);
        String deleted = text.substring(start, end);
        text.replace(start, end, replacement);
        for (ContentListener listener : listeners) {
            listener.onTextDeleted(this, startLine, startColumn, endLine, end - lineStarts.get(endLine), deleted);
        }
        indexLines();
        int insertEnd = start + replacement.length();
        int insertEndLine = lineOf(insertEnd);
        for (ContentListener listener : listeners) {
            listener.onTextInserted(this, startLine, startColumn, insertEndLine, insertEnd - lineStarts.get(insertEndLine), replacement);
        }
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
