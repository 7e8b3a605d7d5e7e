/*
 * Centered monospace text key. Its text shows a touch color on press and returns to a default
 * color on release or cancel.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import coding.yu.pythoncompiler.R;

public class CodeHelperItemTextView extends AppCompatTextView {
    private static Typeface codeTypeface = Typeface.MONOSPACE;

    private int defaultColor;
    private int touchColor;

    static {
        try {
            // Static, so it is loaded once and shared by every key; if loading throws,
            // Typeface.MONOSPACE stays.
            codeTypeface = Typeface.createFromFile("/system/fonts/DroidSansMono.ttf");
        } catch (Exception e) {
            // 字体加载失败，使用默认等宽字体
            e.printStackTrace();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            setTextColor(touchColor);
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setTextColor(defaultColor);
        }
        // Passing the event to super keeps click handling working; the colors only change the
        // look.
        return super.onTouchEvent(event);
    }

    public CodeHelperItemTextView(Context context) {
        super(context);
        defaultColor = getResources().getColor(R.color.layout_helper_item_default_color);
        touchColor = getResources().getColor(R.color.layout_helper_item_touch_color);
        setTypeface(codeTypeface);
        // Starts in the default color, since no press has happened yet.
        setTextColor(defaultColor);
        setGravity(Gravity.CENTER);
    }
}
