/*
 * A TextView that uses one typeface for all instances, loaded once from a fixed system font path,
 * and keeps the platform monospace typeface if loading throws.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DroidSansMonoTextView extends AppCompatTextView {
    
    private static Typeface typeface = Typeface.MONOSPACE;
    static {
        try {
            typeface = Typeface.createFromFile("/system/fonts/DroidSansMono.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DroidSansMonoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(typeface);
    }
}
