package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Stand-in for AndroidX AppCompat's AppCompatDelegate: activities created after setDefaultNightMode
 * show their night or day resources.
 */
public class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;
    private static int defaultNightMode = -1;

    public static void setDefaultNightMode(int mode) {
        // Only stores the mode, which screens created afterwards pick up; AndroidX also applies a
        // changed mode to activities already running.
        defaultNightMode = mode;
    }

    /** For a mode set after the screen was attached (before its super.onCreate). */
    static void applyNightMode(Activity activity) {
        Resources resources = activity.getResources();
        Configuration config = withNightMode(new Configuration(resources.getConfiguration()));
        if (config == null) {
            return;
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        activity.getTheme().rebase();
    }

    /** The configuration given with the default night mode in it; null when no mode is set. */
    static Configuration withNightMode(Configuration config) {
        if (defaultNightMode != MODE_NIGHT_NO && defaultNightMode != MODE_NIGHT_YES) {
            return null;
        }
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (defaultNightMode == MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        return config;
    }
}
