/*
 * Layout contract joining content change notifications with queries that map between lines,
 * columns, visual rows and screen positions; getLocationInto fills a caller's array and
 * getRowCached may use a caller's sparse array cache.
 */
package layout;

import content.ContentListener;
import content.ContentObserver;

import android.util.SparseArray;

public interface TextLayout extends ContentListener, ContentObserver
{
  long hitTest( float x, float y );
  void release();
  int getLineCount();
  int getRowCount();
  int getRowCountOfLine( int line );
  Row getRow( int position );
  float[] getLocation( int line, int column );
  float[] getLocationInto( int line, int column, float[] result );
  long getBounds( int line, int column );
  long getSpanBounds( int line, int column );
  Run getLineRuns( int line );

  int getLineForRow( int row );
  int getRowOffset( int line );
  int getMaxRows();

  Row getRowCached( int row, SparseArray cache );
}
