package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

/** Stand-in for AndroidX Core's DrawableCompat: the framework Drawable tints itself. */
public final class DrawableCompat {
    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
