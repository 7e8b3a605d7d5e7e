/*
 * Collects resolvers into a map from each keyword they advertise to that resolver, so a later
 * registration of a keyword replaces the earlier one.
 */
package keywords;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CompositeKeywords implements KeywordResolver
{
  private final Map resolvers = new HashMap();
  public void register( KeywordResolver resolver )
  {
    // Composites are refused; null passes this test and fails the requireNonNull check.
    if( resolver instanceof CompositeKeywords )
      throw new IllegalArgumentException();
    Objects.requireNonNull( resolver, "resolver must not be null" );
    for( String keyword : resolver.getKeywords() )
      resolvers.put( keyword, resolver );
  }

  @Override
  public String[] getKeywords()
  {
    return new String[0];
  }
}
