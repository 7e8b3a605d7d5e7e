package androidx.gridlayout.widget;

import android.content.Context;

/** Stand-in for AndroidX's GridLayout: the framework GridLayout. */
public class GridLayout extends android.widget.GridLayout {
    /**
     * AndroidX's GridLayout extends ViewGroup, not the framework class.
     */
    public GridLayout(Context context) {
        super(context);
    }
}
