/*
 * Lays out its children like any LinearLayout but consumes every touch that reaches its own
 * onTouchEvent, so those touches do not go to views behind it.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CodeLineNumLayout extends LinearLayout {
	// 消费所有触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public CodeLineNumLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
