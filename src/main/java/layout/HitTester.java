/*
 * Maps between horizontal positions and character offsets within one visual row of a line by
 * walking the line's bidirectional runs in order, clipping each to the row's offset range. Both
 * methods set up a pooled line measurer with the line's text, tab width, rows, paint and, for
 * decorated layouts, decorations, and recycle it before returning.
 */
package layout;

import bidi.Directions;
import content.ContentLine;
import measure.LineMeasurer;

import coding.yu.compiler.editor.text.Content;
import coding.yu.compiler.editor.widget.CodeEditor;

public final class HitTester
{
  public static final HitTester INSTANCE = new HitTester();

  private HitTester()
  {
  }

  /**
   * Adds run widths until the total reaches x, then finds the offset inside that run: for LTR the
   * advance is x minus the width before it, for RTL the distance back from the run's right edge.
   * With LTR runs 0-5 of width 50 and 5-10 of width 40 and x = 70, the second run is hit and
   * advance 20 is measured from offset 5.
   */
  public int getOffsetAtX( CodeEditor editor, AbstractTextLayout layout, Content text, int line, int lineStart, int lineEnd,
                                  float x )
  {
    Directions lr = text.getLineDirections( line );
    ContentLine str = text.getLine( line );
    LineMeasurer m = LineMeasurer.obtain( editor.getRenderContext() );
    m.set( text, line, 0, str.length(), editor.getTabWidth(), layout.getLineRows( line ), editor.getTextPaint() );
    if( layout instanceof DecoratedLayout )
    {
      m.setDecorations( ((DecoratedLayout) layout).getLineDecorations( line ) );
    }
    float w = 0f;
    int off;
    for( int i = 0; i < lr.getRunCount(); i++ )
    {
      int a = clamp( lr.getRunStart( i ), lineStart, lineEnd );
      int b = clamp( lr.getRunEnd( i ), lineStart, lineEnd );
      if( b == lineStart )
      {
        // run ends before this row
        continue;
      }
      if( a == lineEnd )
      {
        // run starts after this row: snap to the edge of the previous run
        int prev = i > 0 ? i - 1 : 0;
        m.recycle();
        return clamp( lr.isRunRtl( prev ) ? lr.getRunStart( prev ) : lr.getRunEnd( prev ), lineStart, lineEnd );
      }
      float nw = w + m.measureText( a, b );
      if( nw >= x )
      {
        if( lr.isRunRtl( i ) )
        {
          // RTL
          off = (int) m.findOffsetByAdvance( a, nw - x )[0];
        } else
        {
          // LTR
          off = (int) m.findOffsetByAdvance( a, x - w )[0];
        }
        m.recycle();
        return off;
      }
      w = nw;
    }
    // x lies past every run: return the row's visual end, the start of an RTL last run or the end
    // of an LTR one.
    m.recycle();
    int last = lr.getRunCount() - 1;
    return lr.isRunRtl( last ) ? clamp( lr.getRunStart( last ), lineStart, lineEnd ) : clamp( lr.getRunEnd( last ), lineStart, lineEnd );
  }

  /**
   * Runs wholly before the target count in full; the run holding it counts from its start for LTR
   * or from the target to its end for RTL. With LTR runs 0-5 and 5-10 and end 7, the result is
   * width(0,5) plus width(5,7).
   */
  public float measureRange( CodeEditor editor, AbstractTextLayout layout, Content text, int line, int lineStart,
                                    int lineEnd, int end )
  {
    Directions lr = text.getLineDirections( line );
    ContentLine str = text.getLine( line );
    LineMeasurer m = LineMeasurer.obtain( editor.getRenderContext() );
    m.set( text, line, 0, str.length(), editor.getTabWidth(), layout.getLineRows( line ), editor.getTextPaint() );
    if( layout instanceof DecoratedLayout )
    {
      m.setDecorations( ((DecoratedLayout) layout).getLineDecorations( line ) );
    }
    float w = 0f;
    int target = clamp( end, lineStart, lineEnd );
    for( int i = 0; i < lr.getRunCount(); i++ )
    {
      int a = clamp( lr.getRunStart( i ), lineStart, lineEnd );
      int b = clamp( lr.getRunEnd( i ), lineStart, lineEnd );
      if( a > target || a > b )
      {
        // run starts past the target offset
        break;
      }
      if( b < target ) w += m.measureText( a, b );
      else
      {
        if( lr.isRunRtl( i ) )
        {
          // RTL
          w += m.measureText( target, b );
        } else
        {
          // LTR
          w += m.measureText( a, target );
        }
      }
    }
    m.recycle();
    return w;
  }

  /**
   * Throws when the range is inverted, so callers must keep lineStart no greater than lineEnd.
   */
  private static int clamp( int value, int min, int max )
  {
    if( min > max )
    {
      throw new IllegalArgumentException( "Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + "." );
    } else if( value < min )
    {
      return min;
    } else if( value > max )
    {
      return max;
    } else
    {
      return value;
    }
  }
}
