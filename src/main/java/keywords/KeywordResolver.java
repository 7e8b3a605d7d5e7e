/*
 * Contract for objects that report the keyword names they resolve.
 */
package keywords;

public interface KeywordResolver
{
  String[] getKeywords();
}
