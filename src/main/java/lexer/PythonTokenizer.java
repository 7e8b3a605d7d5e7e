/*
 * Tokenizes Python source for highlighting. setReader reads the whole Reader into a String, and
 * each nextToken call then scans forward from pos, returning null at the end. Each token is
 * classified in a fixed order: comment, string with an optional prefix, number, word, and finally
 * a single-character operator. start and end mark the token last returned, which getStart and
 * getEnd report, so setReader must be called before scanning begins.
 */
package lexer;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Python lexer for highlighting. Whitespace is skipped; getEnd() is the length of the token last
 * read, so Token.getSpan() is its exclusive end.
 */
public class PythonTokenizer extends Tokenizer
{
  /**
   * A word is looked up in CONTROL, then KEYWORDS, then BUILTINS, so a word in more than one set
   * takes the first match.
   */
  private static final Set<String> CONTROL = words( "if elif else for while return break continue try except finally raise with yield pass assert async await" );
  private static final Set<String> KEYWORDS = words( "def class import from as and or not in is None True False lambda global nonlocal del" );
  private static final Set<String> BUILTINS = words( "print len range int str float list dict set tuple bool bytes input open type max min sum abs "
      + "enumerate zip map filter sorted reversed isinstance object super round repr chr ord iter next any all format hex bin oct "
      + "pow divmod hash id vars dir getattr setattr hasattr slice exit" );
  private static final String STRING_PREFIX = "rRbBuUfF";

  /**
   * Stays empty until setReader runs, so nextToken returns null before any reader is set.
   */
  private String text = "";
  private int pos, start, end;

  private static Set<String> words( String list )
  {
    return new HashSet<>( Arrays.asList( list.split( " " ) ) );
  }

  @Override
  public void setReader( Reader reader )
  {
    StringBuilder sb = new StringBuilder();
    char[] buffer = new char[4096];
    try
    {
      for( int n; (n = reader.read( buffer )) > 0; )
        sb.append( buffer, 0, n );
    } catch( IOException e )
    {
      // A read failure is rethrown unchecked, with the IOException as its cause.
      throw new IllegalStateException( e );
    }
    text = sb.toString();
    pos = start = end = 0;
  }

  @Override
  public int getStart()
  {
    return start;
  }

  @Override
  public int getEnd()
  {
    // This is a length, not an index: a token from 10 to 13 gives 3.
    return end - start;
  }

  @Override
  public Token nextToken()
  {
    while( pos < text.length() && Character.isWhitespace( text.charAt( pos ) ) )
      pos++;
    if( pos >= text.length() )
      return null;
    start = pos;
    char c = text.charAt( pos );
    TokenType type;
    if( c == '#' )
    {
      while( pos < text.length() && text.charAt( pos ) != '\n' )
        pos++;
      type = TokenType.COMMENT;
    } else if( quoteAfterPrefix() >= 0 )
    {
      scanString( quoteAfterPrefix() );
      type = TokenType.STRING;
    } else if( Character.isDigit( c ) || (c == '.' && pos + 1 < text.length() && Character.isDigit( text.charAt( pos + 1 ) )) )
    {
      scanNumber();
      type = TokenType.NUMBER;
    } else if( Character.isJavaIdentifierStart( c ) )
    {
      while( pos < text.length() && Character.isJavaIdentifierPart( text.charAt( pos ) ) )
        pos++;
      String word = text.substring( start, pos );
      type = CONTROL.contains( word ) ? TokenType.KEYWORD2 : KEYWORDS.contains( word ) ? TokenType.KEYWORD
          : BUILTINS.contains( word ) ? TokenType.TYPE : TokenType.IDENTIFIER;
    } else
    {
      // Every other character is its own token, so == yields two operators.
      pos++;
      type = TokenType.OPERATOR;
    }
    end = pos;
    return newToken( type );
  }

  /** The index of the opening quote when a string (with at most two prefix letters) starts here, else -1. */
  private int quoteAfterPrefix()
  {
    int i = pos;
    // At most two prefix letters are allowed: rb'x' returns pos + 2, while bar' stops at a and
    // returns -1.
    while( i < pos + 2 && i < text.length() && STRING_PREFIX.indexOf( text.charAt( i ) ) >= 0 )
      i++;
    if( i < text.length() && (text.charAt( i ) == '"' || text.charAt( i ) == '\'') )
      return i;
    return -1;
  }

  private void scanString( int quoteAt )
  {
    char q = text.charAt( quoteAt );
    String triple = "" + q + q + q;
    boolean isTriple = text.startsWith( triple, quoteAt );
    pos = quoteAt + (isTriple ? 3 : 1);
    while( pos < text.length() )
    {
      char c = text.charAt( pos );
      // A backslash skips the next character, so an escaped quote does not close the string.
      if( c == '\\' )
        pos += 2;
      else if( isTriple ? text.startsWith( triple, pos ) : c == q )
      {
        pos += isTriple ? 3 : 1;
        return;
      } else if( c == '\n' && !isTriple )
        return;
      else
        pos++;
    }
    // With no closing quote the string runs to the end, and pos is also pulled back if a final
    // backslash stepped past the end.
    pos = text.length();
  }

  private void scanNumber()
  {
    if( text.startsWith( "0x", pos ) || text.startsWith( "0X", pos ) || text.startsWith( "0o", pos ) || text.startsWith( "0O", pos )
        || text.startsWith( "0b", pos ) || text.startsWith( "0B", pos ) )
    {
      pos += 2;
      // After 0x, 0o or 0b, letters, digits and underscores are all taken.
      while( pos < text.length() && (Character.isLetterOrDigit( text.charAt( pos ) ) || text.charAt( pos ) == '_') )
        pos++;
      return;
    }
    while( pos < text.length() )
    {
      char c = text.charAt( pos );
      // A sign continues a number only right after e or E, so 1e-5 is one token while 1-2 stops at
      // the minus.
      boolean exponentSign = (c == '+' || c == '-') && (text.charAt( pos - 1 ) == 'e' || text.charAt( pos - 1 ) == 'E');
      if( Character.isDigit( c ) || c == '.' || c == '_' || c == 'e' || c == 'E' || c == 'j' || c == 'J' || exponentSign )
        pos++;
      else
        return;
    }
  }
}
