/*
 * Turns raw touches on a ScrollView into click, long-press and double-click callbacks for one
 * listener, while still passing every event to normal scrolling. ACTION_DOWN resets the per-touch
 * flags and schedules the long-press check. Moving more than 20 px in either axis stops that touch
 * from counting as a click or long press. A qualifying ACTION_UP posts the click and reports a
 * double click if the previous qualifying up was less than 500 ms earlier.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CodeScrollView extends ScrollView {

	private int downX, downY;
	private Runnable longPressRunnable;
	private Runnable clickRunnable;
	private boolean moved;
	private boolean longPressTriggered;
	private int touchCount;
	private boolean upHandled;
	private long lastClickTime;
	private OnSimpleTouchListener simpleTouchListener;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				touchCount++;
				longPressTriggered = false;
				upHandled = false;
				moved = false;
				// Not cancelled on up; the runnable checks moved and upHandled when it runs
				// instead.
				postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: a down at (100,100) and a move to (115,125) gives a dy of 25, which is
				// over 20, so moved stays true until the next down.
				if (!moved && (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20)) {
					moved = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!moved && !longPressTriggered) {
					post(clickRunnable);
					// Example: with lastClickTime at 1000 and an up at 1400, 400 < 500 gives
					// onDoubleClick at the up position, while the posted click reports the down
					// position.
					if (System.currentTimeMillis() - lastClickTime < 500 && simpleTouchListener != null) {
						simpleTouchListener.onDoubleClick(x, y);
					}
					// Updated on every qualifying up, so three quick taps report two double
					// clicks.
					lastClickTime = System.currentTimeMillis();
				}
				upHandled = true;
				break;

		}
		// Always delegates, so scrolling and flinging work whatever was detected above.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface OnSimpleTouchListener {
		void onClick(int x, int y);

		void onLongPress(int x, int y);

		void onDoubleClick(int x, int y);
	}

	public void setOnSimpleTouchListener(OnSimpleTouchListener listener) {
		this.simpleTouchListener = listener;
	}

	public CodeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A long press needs the touch still down and unmoved when the timeout ends.
		longPressRunnable = () -> {
			if (!moved && !upHandled && simpleTouchListener != null) {
				longPressTriggered = true;
				simpleTouchListener.onLongPress(downX, downY);
			}
		};
		clickRunnable = () -> {
			if (simpleTouchListener != null) {
				simpleTouchListener.onClick(downX, downY);
			}
		};
	}

}
