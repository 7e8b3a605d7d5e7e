package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Stand-in for AndroidX AppCompat's AppCompatEditText: the framework EditText. */
public class AppCompatEditText extends EditText {
    /**
     * AndroidX also offers context-only and style constructors; only this one exists here.
     */
    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
