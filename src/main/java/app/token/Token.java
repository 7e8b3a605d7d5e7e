package app.token;

/**
 * A token of a given type from a token source.
 */
public class Token {
    public enum TokenType {
        Comment, Other
    }

    private final TokenType type;

    public Token(TokenType type) {
        this.type = type;
    }

    public boolean hasType(TokenType type) {
        return this.type == type;
    }
}
