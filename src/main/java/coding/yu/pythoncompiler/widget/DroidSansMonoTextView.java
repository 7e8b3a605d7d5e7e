package coding.yu.pythoncompiler.widget;

import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;

public class DroidSansMonoTextView extends AppCompatTextView {
    
    private static Typeface typeface = Typeface.MONOSPACE;
    static {
        try {
            // If loading throws, the MONOSPACE default stays in place.
            typeface = Typeface.createFromFile("/system/fonts/DroidSansMono.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected DroidSansMonoTextView() {
        super(null);
    }
}
