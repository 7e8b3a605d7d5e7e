package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for AndroidX PreferenceManager: the framework's default shared preferences. */
public final class PreferenceManager {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
