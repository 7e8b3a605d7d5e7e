package androidx.preference;

import android.preference.PreferenceGroup;

/**
 * Stand-in for AndroidX Preference: wraps the framework preference that the framework inflater
 * built from the screen's XML. Hiding takes the entry out of its group; showing puts it back in
 * its place, which its order keeps.
 */
public class Preference {

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    final android.preference.Preference base;
    private PreferenceGroup hiddenFrom;

    Preference(android.preference.Preference base) {
        this.base = base;
    }

    public void setSummary(CharSequence summary) {
        base.setSummary(summary);
    }

    public void setTitle(CharSequence title) {
        base.setTitle(title);
    }

    public void setEnabled(boolean enabled) {
        base.setEnabled(enabled);
    }

    public boolean isVisible() {
        return hiddenFrom == null;
    }

    /**
     * Hiding removes the entry from its group, so findPreference no longer returns it, unlike
     * AndroidX, where a hidden preference stays in its group.
     */
    public void setVisible(boolean visible) {
        if (!visible && hiddenFrom == null && base.getParent() != null) {
            hiddenFrom = base.getParent();
            hiddenFrom.removePreference(base);
        } else if (visible && hiddenFrom != null) {
            hiddenFrom.addPreference(base);
            hiddenFrom = null;
        }
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        base.setOnPreferenceClickListener(p -> listener.onPreferenceClick(this));
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        base.setOnPreferenceChangeListener((p, value) -> listener.onPreferenceChange(this, value));
    }
}
