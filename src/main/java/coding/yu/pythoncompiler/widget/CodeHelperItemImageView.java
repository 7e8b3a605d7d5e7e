/*
 * Image key whose drawable is tinted with a touch color on press, and back to a default color on
 * release or cancel. Both colors are read from resources at construction.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import coding.yu.pythoncompiler.R;

public class CodeHelperItemImageView extends AppCompatImageView {

    private int defaultColor;
    private int touchColor;

    public CodeHelperItemImageView(Context context){
        super(context);
        initColors();
    }

    private void initColors(){
        this.defaultColor = getContext().getResources().getColor(R.color.layout_helper_item_default_color);
        this.touchColor = getContext().getResources().getColor(R.color.layout_helper_item_touch_color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            DrawableCompat.setTint(getDrawable(), this.touchColor);
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            DrawableCompat.setTint(getDrawable(),
                    this.defaultColor);
        }
        // Passing the event to super keeps click handling, which the grid's listeners rely on.
        return super.onTouchEvent(event);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // A new image arrives untinted, so the default tint is applied after every image change.
        DrawableCompat.setTint(getDrawable(),
                this.defaultColor);
    }

}
