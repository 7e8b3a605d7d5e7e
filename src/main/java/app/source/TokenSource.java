package app.source;

import app.token.Token;

/**
 * Tokens read from the front: peekToken looks at the next one, pollToken takes it; both give null
 * when none is left.
 */
public interface TokenSource {
    Token peekToken();

    Token pollToken();
}
