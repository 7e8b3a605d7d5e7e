/*
 * Base for text layouts that forwards row and location queries to shared helpers and runs
 * background work on one static pool shared by every layout. The content-change callbacks do
 * nothing here, and attaching defers to the observer defaults. Work is posted as Task objects
 * through execute. Each task either computes a result or records a skip in its ResultBuffer,
 * depending on whether release has cleared the editor.
 */
package layout;

import content.ContentLine;
import content.ContentObserverDefaults;

import coding.yu.compiler.editor.text.Content;
import coding.yu.compiler.editor.widget.CodeEditor;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AbstractTextLayout implements TextLayout
{
  protected static final HitTester HIT_TESTER = HitTester.INSTANCE;
  private static final ThreadPoolExecutor EXECUTOR;
  static
  {
    // At least two threads even on one core; idle threads above the core two end after a minute,
    // and up to 128 tasks wait in the queue.
    int N = Math.max( 2, Runtime.getRuntime().availableProcessors() );
    EXECUTOR = new ThreadPoolExecutor( 2, N, 1, TimeUnit.MINUTES, new LinkedBlockingQueue( 128 ) );
  }


  protected CodeEditor editor;
  protected Content text;
  public AbstractTextLayout( CodeEditor editor, Content text )
  {
    this.editor = editor;
    this.text = text;
  }


  @Override
  public void onTextReset( Content text, ContentLine previous )
  {

  }

  @Override
  public void onTextInserted( Content text, int startLine, int startColumn, int endLine, int endColumn, CharSequence insertedText )
  {

  }

  @Override
  public void onTextDeleted( Content text, int startLine, int startColumn, int endLine, int endColumn, CharSequence deletedText )
  {

  }

  @Override
  public void onAttach( Content text )
  {
    ContentObserverDefaults.onAttach( this, text );
  }
  @Override
  public void release() {
    // Tasks check this field through isAttached, so any that run after release skip computing
    // instead of touching the editor.
    editor = null;
  text = null;
  }

  protected List getLineRows( int line )
  {
    return editor.getLineRows( line );
  }

  @Override
  public Row getRow( int row )
  {
    return LayoutUtils.findRow( this, row );
  }

  @Override
  public float[] getLocation( int line, int column )
  {
    return LayoutUtils.locate( this, line, column );
  }

  protected void execute( Task task ) {
    EXECUTOR.submit( task );
  }

  /**
   * A task that runs to completion fills one buffer slot, with its result or with null through
   * skip, so the buffer counts finished tasks.
   */
  protected abstract class Task implements Runnable {
    private final ResultBuffer buffer;

    protected Task( ResultBuffer buffer ) {
      this.buffer = buffer;
    }

    @Override
    public void run()
    {
      if( isAttached() ) {
        Object result = compute();
        buffer.add( result );
      } else {
        buffer.skip();
      }
    }

    protected abstract Object compute();

    protected boolean isAttached() {
      return editor != null;
    }
  }

  /**
   * Slots fill in call order, not task order, and onFull gets the array and the skip count;
   * methods are synchronized because pool threads call them concurrently. With capacity 3 and
   * calls add(a), skip(), add(b), the callback gets [a, null, b] and 1.
   */
  protected static class ResultBuffer {
    public interface Callback {
      void onFull( Object[] array, int skipCount );
    }

    private final int capacity;
    private final Object[] slots;
    private final Callback callback;
    private int writeIndex = 0;
    private int skipCount = 0;

    public ResultBuffer( int capacity, Callback callback ) {
      this.capacity = capacity;
      this.slots = new Object[capacity];
      this.callback = callback;
    }

    public synchronized void skip() {
      skipCount++;
      add( null );
    }

    public synchronized void add( Object result ) {
      slots[writeIndex++] = result;
      if( writeIndex == capacity ) {
        callback.onFull( slots, skipCount );
      }
    }
  }
}
