/*
 * Holds one comment's start and end positions, text and CommentType, either read from a
 * CommentNode or passed in directly; the fields are final, so each instance keeps the values it
 * was built with.
 */
package app.comment;

import app.location.SourcePosition;
import app.token.CommentNode;

/**
 * Describes a single comment collected by a {@link CommentBuffer}.
 * 
 */
public class CommentInfo {

    /* The start & end position of the comment */
    private final SourcePosition start;
    private final SourcePosition end;

    /* The text of the comment */
    private final String text;

    /* The type of the comment */
    private final CommentType type;

    /**
     * Reads all four values from the node, so a null node throws NullPointerException.
     */
    public CommentInfo(CommentNode node) {
        this(node.getStart(), node.getEnd(), node.getText(), node.getType());
    }

    /**
     * Stores the values as given without null checks, so a null text is later returned by getText
     * and printed by toString.
     */
    public CommentInfo(SourcePosition start, SourcePosition end, String text, CommentType type) {
        this.start = start;
        this.end = end;
        this.text = text;
        this.type = type;
    }

    public CommentType getType() {
        return this.type;
    }

    public SourcePosition getStart() {
        return start;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public String toString() {
        // For a BLOCK comment with text x this builds <app.comment.CommentInfo (type=BLOCK,
        // value=x)>, using the runtime class name.
        StringBuilder builder = new StringBuilder();

        builder.append("<");
        builder.append(getClass().getName());
        builder.append(" ");
        builder.append("(type=");
        builder.append(getType());
        builder.append(", ");
        builder.append("value=");
        builder.append(getText());
        builder.append(")");
        builder.append(">");

        return builder.toString();
    }
}
