/*
 * Base lexer driver: subclasses supply the reader binding, the current match bounds and each next
 * token, and tokenize feeds a whole string through them into a caller's list.
 */
package lexer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Tokenizer
{
  protected int line, column, baseOffset = 0;

  public void tokenize( String text, List tokens )
  {
    try
    {
      setReader( new StringReader( text ) );
      // A null from nextToken marks end of input; each earlier token is already in the list.
      for( ;; )
      {
        Token token = nextToken();
        if( token == null )
          break;
        tokens.add( token );
      }
    } catch( IOException e )
    {
      // An IOException ends tokenizing early and is only logged, so the list keeps what was
      // produced before it.
      Logger.getLogger( Tokenizer.class.getName() ).log( Level.SEVERE, null, e );
    }
  }

  protected Token newToken( TokenType type )
  {
    return new Token( type, getStart() + baseOffset, getEnd() );
  }

  protected Token newStyledToken( TokenType type, int style )
  {
    // The style is cast to a byte, so values above 127 wrap to negatives.
    return new Token( type, getStart() + baseOffset, getEnd(), (byte) style );
  }

  protected Token newTokenAt( TokenType type, int start, int end )
  {
    return new Token( type, start + baseOffset, end );
  }

  public abstract void setReader( Reader reader );

  public abstract int getStart();

  public abstract int getEnd();

  public abstract Token nextToken() throws IOException;
}
