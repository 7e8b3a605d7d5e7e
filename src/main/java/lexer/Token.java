/*
 * Immutable lexer token with a type, start and end offsets and a style byte; tokens sort by
 * position and are equal on type and offsets alone, ignoring style.
 */
package lexer;

import java.io.Serializable;

public class Token implements Serializable, Comparable
{
  /**
   * Both constructors set this to zero.
   */
  public final short flags;
  public final TokenType type;
  public final int start;
  public final int end;
  public final byte style;

  public Token( TokenType type, int start, int end )
  {
    flags = 0;
    this.type = type;
    this.start = start;
    this.end = end;
    style = 0;
  }
  public Token( TokenType type, int start, int end, byte style )
  {
    flags = 0;
    this.type = type;
    this.start = start;
    this.end = end;
    this.style = style;
  }

  @Override
  public int compareTo( Object t )
  {
    // Orders by start, then end, then type, so sorting a list puts tokens in document order.
    Token token = (Token) t;
    if( start != token.start)
      return start - token.start;
    if( end != token.end )
      return end - token.end;
    return type.compareTo( token.type );
  }

  @Override
  public boolean equals( Object obj ) {
    return obj instanceof Token &&
      start == ((Token) obj).start &&
      end == ((Token) obj).end &&
      type.equals( ((Token) obj).type );
  }

  @Override
  public int hashCode()
  {
    // Hashing on start alone agrees with equals, since equal tokens share a start.
    return start;
  }

  public int getSpan()
  {
    return start + end;
  }

  @Override
  public String toString()
  {
    // Style zero counts as unstyled and is left out of the text.
    if( style == 0 )
      return String.format( "%s (%d, %d)", type, start, end );
    return String.format( "%s (%d, %d) (%d)", type, start, end, style );
  }
}
