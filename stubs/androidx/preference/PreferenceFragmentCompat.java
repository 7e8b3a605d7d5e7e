package androidx.preference;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.TwoStatePreference;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AndroidX PreferenceFragmentCompat: the framework PreferenceFragment inflates,
 * lists, stores and shows the entries. findPreference hands out one wrapper per key, so an entry
 * that is hidden can still be found and shown again.
 */
public abstract class PreferenceFragmentCompat extends PreferenceFragment {
    private final Map<String, Preference> wrappers = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root key is always null here; AndroidX reads it from the fragment's
        // ARG_PREFERENCE_ROOT argument.
        onCreatePreferences(savedInstanceState, null);
    }

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    /**
     * The key is ignored; AndroidX roots the screen at the PreferenceScreen with that key when it
     * is not null.
     */
    public void setPreferencesFromResource(int preferencesResId, String key) {
        addPreferencesFromResource(preferencesResId);
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(String key) {
        Preference wrapper = wrappers.get(key);
        if (wrapper == null) {
            android.preference.Preference base = super.findPreference(key);
            if (base == null) {
                return null;
            }
            if (base instanceof PreferenceGroup) {
                wrapper = new PreferenceCategory(base);
            } else if (base instanceof TwoStatePreference) {
                wrapper = new SwitchPreferenceCompat(base);
            } else {
                wrapper = new Preference(base);
            }
            wrappers.put(key, wrapper);
        }
        return (T) wrapper;
    }
}
