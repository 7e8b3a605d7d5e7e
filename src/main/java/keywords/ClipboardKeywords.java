/*
 * Resolver that keeps the given Android clipboard manager and advertises the single keyword
 * CLIPBOARD.
 */
package keywords;

import android.content.ClipboardManager;

public class ClipboardKeywords implements KeywordResolver
{
  private final ClipboardManager manager;
  public ClipboardKeywords( ClipboardManager manager )
  {
    this.manager = manager;
  }
  @Override
  public String[] getKeywords()
  {
    return new String[] { "CLIPBOARD" };
  }
}
