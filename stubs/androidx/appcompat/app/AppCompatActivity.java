package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity: the framework Activity does the work.
 */
public class AppCompatActivity extends Activity {

    /** As AppCompat does, the mode set before the screen starts applies before its window takes the theme. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration night = new Configuration();
        night.fontScale = 0;
        if (AppCompatDelegate.withNightMode(night) != null) {
            applyOverrideConfiguration(night);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.applyNightMode(this);
        super.onCreate(savedInstanceState);
    }

    /** The Toolbar becomes the window's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        // Wraps the framework manager in a new object on every call, unlike AndroidX, which
        // returns the same FragmentManager each time.
        return new FragmentManager(getFragmentManager());
    }
}
