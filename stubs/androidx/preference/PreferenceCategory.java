package androidx.preference;

/** Stand-in for AndroidX PreferenceCategory: wraps the framework category. */
public class PreferenceCategory extends Preference {
    /**
     * Unlike AndroidX, where PreferenceCategory is a PreferenceGroup, this stub is a plain
     * Preference wrapping a framework one.
     */
    PreferenceCategory(android.preference.Preference base) {
        super(base);
    }
}
