package app.token;

import app.comment.CommentType;
import app.location.SourcePosition;

/**
 * A comment token: where it starts and ends, its text and its kind.
 */
public class CommentNode extends Token {
    private final SourcePosition start;
    private final SourcePosition end;
    private final String text;
    private final CommentType type;

    public CommentNode(SourcePosition start, SourcePosition end, String text, CommentType type) {
        super(TokenType.Comment);
        this.start = start;
        this.end = end;
        this.text = text;
        this.type = type;
    }

    public SourcePosition getStart() {
        return start;
    }

    public SourcePosition getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    public CommentType getType() {
        return type;
    }
}
