/*
 * Static helpers over a layout: locate fills a new two-element array, findRow looks up a row
 * without a cache.
 */
package layout;

public abstract class LayoutUtils
{
  public static float[] locate( TextLayout layout, int line, int column )
  {
    return layout.getLocationInto( line, column, new float[2] );
  }

  public static Row findRow( TextLayout layout, int position )
  {
    return layout.getRowCached( position, null );
  }
}
