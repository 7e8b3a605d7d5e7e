package androidx.preference;

import android.preference.TwoStatePreference;

/** Stand-in for AndroidX SwitchPreferenceCompat: wraps the framework switch preference. */
public class SwitchPreferenceCompat extends Preference {
    SwitchPreferenceCompat(android.preference.Preference base) {
        super(base);
    }

    public void setChecked(boolean checked) {
        ((TwoStatePreference) base).setChecked(checked);
    }
}
