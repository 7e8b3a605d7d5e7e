package androidx.vectordrawable.graphics.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Stand-in for AndroidX's VectorDrawableCompat: the framework loads the drawable. */
public final class VectorDrawableCompat {
    /**
     * Returns the framework Drawable, not a VectorDrawableCompat as AndroidX does.
     */
    public static Drawable create(Resources res, int resId, Resources.Theme theme) {
        return res.getDrawable(resId, theme);
    }
}
