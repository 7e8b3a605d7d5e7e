/*
 * Kinds of comment a CommentBuffer can be told to collect.
 */
package app.comment;

public enum CommentType {
    BLANK_LINE, BLOCK, IN_LINE;
}
