/*
 * The token categories that PythonTokenizer assigns while scanning.
 */
package lexer;

/**
 * Kinds of token the tokenizers emit. KEYWORD2 is program control (if, for, return ...), KEYWORD
 * the other keywords, TYPE the builtins.
 */
public enum TokenType {
  KEYWORD, KEYWORD2, TYPE, NUMBER, STRING, COMMENT, IDENTIFIER, OPERATOR
}
