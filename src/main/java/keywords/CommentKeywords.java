/*
 * Resolver advertising three comment keywords, for line comments and block comment start and end;
 * setWords replaces the stored word array.
 */
package keywords;

public class CommentKeywords implements KeywordResolver
{
  private String[] words;

  public CommentKeywords( String[] words )
  {
    setWords( words );
  }

  @Override
  public String[] getKeywords()
  {
    return new String[] { "LINE_COMMENT", "BLOCK_COMMENT_START", "BLOCK_COMMENT_END" };
  }

  public void setWords( String[] words )
  {
    this.words = words;
  }
}
