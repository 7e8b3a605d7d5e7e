package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for AndroidX AppCompat's AppCompatImageView: the framework ImageView. */
public class AppCompatImageView extends ImageView {
    /**
     * Only the context constructor exists, unlike AndroidX, which also has the attribute-set ones
     * used by layout inflation.
     */
    public AppCompatImageView(Context context) {
        super(context);
    }
}
