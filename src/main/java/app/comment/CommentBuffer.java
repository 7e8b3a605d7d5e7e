package app.comment;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import app.source.TokenSource;
import app.token.CommentNode;
import app.token.Token;

/**
 * Collects comment tokens of selected {@link CommentType}s from a token
 * stream.
 * 
 * Call {@link #process(Token)} for each token: a token that is not a matching
 * comment is handed back, while a matching comment is buffered together with
 * any matching comments that directly follow it in the source.
 * 
 * Buffered comments are retrieved with {@link #drainComments()}. Calling
 * {@link #flush()} buffers any matching comments waiting at the front of the
 * underlying {@code TokenSource}.
 * 
 */
public class CommentBuffer {

    /* Underlying source tokens are drained from */
    private final Queue queue;

    /* Comment types this buffer is interested in */
    private final CommentType[] types;

    /* Buffered comments */
    private List comments;

    public CommentBuffer(TokenSource source, CommentType ...types) {
        // Only peek and poll reach the TokenSource. Offer, iterator and size always throw, so this
        // queue can only be read from the front.
        this.queue = new AbstractQueue() {
            public boolean enqueue(Token token) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Token peek() {
                return source.peekToken();
            }

            @Override
            public Token poll() {
                return source.pollToken();
            }

            @Override
            public Iterator iterator() {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean offer(Object s) {
                return enqueue((Token) s);
            }

            @Override
            public int size() {
                throw new UnsupportedOperationException();
            }
        };

        this.types = types;
        this.comments = new ArrayList();
    }

    /**
     * Returns whether or not the given token matches any of the interesting types
     * this buffer accepts.
     * 
     * @param token the token to test
     * @return whether or not the token matches any interesting types
     */
    private boolean matchesType(Token token) {
        // A null token never matches, so the draining loop in process stops when the source has
        // nothing to peek.
        if(token != null && token.hasType(Token.TokenType.Comment)) {
            CommentNode comment;

            // Relies on every token of type Comment being a CommentNode. Any other class fails
            // this cast.
            comment = (CommentNode) token;
            
            // With no types given nothing matches, and process hands every token back.
            for(CommentType type : types) {
                if(comment.getType() == type)
                    return true;
            }
        }

        return false;
    }

    /**
     * Buffers the given token if it is a matching comment, followed by any
     * matching comments directly following it in the source.
     * 
     * @param token the token to process, or {@code null} to only consume
     *        matching comments from the source
     * @return the given token if it is not a matching comment, otherwise
     *        {@code null}
     */
    public Token process(Token token) {
        // A null token skips straight to draining the source, which is how flush works.
        if(token != null) {
            /* Does the token match a specified type? */
            if(!matchesType(token))
                return token;
            
            /* The token definitely matched, add it */
            comments.add(new CommentInfo((CommentNode) token));
        }

        /* Consume any matching comments that follow in the source */
        while(matchesType((Token) queue.peek())) {
            // Polls only after peek matched, so it takes the tested token as long as poll returns
            // the same token peek did.
            comments.add(new CommentInfo((CommentNode) queue.poll()));
        }

        return null;
    }

    /**
     * Returns the comments buffered so far and starts a new, empty buffer.
     * 
     * @return the buffered comments
     */
    public List drainComments() {
        /* Get the comments in this buffer */
        try {
            // The finally block swaps in a new list after the old one is chosen as the result. The
            // caller keeps the old list and later comments go to the new one.
            return comments;
        } finally {
            /* Clear the comments buffer */
            comments = new ArrayList();
        }
    }

    /**
     * Buffers any matching comment tokens waiting at the front of the underlying
     * {@code TokenSource}.
     * 
     * @return this buffer
     */
    public CommentBuffer flush() {
        process(null);
        return this;
    }

    /**
     * Returns whether or not the buffer holds any comments.
     * 
     * @return whether or not the buffer holds any comments
     */
    public boolean isEmpty() {
        return comments.isEmpty();
    }
}
