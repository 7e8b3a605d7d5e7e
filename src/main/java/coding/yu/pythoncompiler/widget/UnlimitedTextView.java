/*
 * A TextView whose onMeasure throws away both measure specs from its parent.
 */
package coding.yu.pythoncompiler.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

// 不受父级尺寸限制地测量，文本不会换行
@SuppressLint("AppCompatCustomView")
public class UnlimitedTextView extends TextView {

	public UnlimitedTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the view measures to its full
		// text size; the parent may still clip what is drawn.
		super.onMeasure(0, 0);
	}
}
