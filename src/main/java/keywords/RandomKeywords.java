/*
 * Resolver advertising three keywords: RANDOM, RANDOM_HEX and UUID.
 */
package keywords;

public class RandomKeywords implements KeywordResolver
{
  @Override
  public String[] getKeywords()
  {
    return new String[] { "RANDOM", "RANDOM_HEX", "UUID" };
  }
}
