/*
 * Runs the launch screen, choosing between a plain layout and an ad layout and then deciding what
 * happens next through a message handler. Message 100 opens PythonMainActivity and finishes this
 * screen, 200 shows the privacy dialog, and 300 fetches and shows a splash ad. Which message is
 * sent depends on whether privacy is agreed and whether splash ads are enabled. Ad lifecycle
 * events are forwarded to AdManager only after privacy has been agreed.
 */
package coding.yu.pythoncompiler.ui;

import app.python.PrivacyPolicyHelper;

import ads.AdManager;
import ads.AdConfig;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import coding.yu.pythoncompiler.R;

import com.blankj.utilcode.util.AppUtils;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {

    private FrameLayout rootLayout;
    // the layout shown without an ad
    private RelativeLayout disableAdLayout;
    private ImageView darkDisableAdIcon;
    private TextView versionDisableAd;

    // the ad layout
    private TextView versionEnableAd;
    private RelativeLayout enableAdLayout;
    private ImageView darkEnableAdIcon;
    private FrameLayout adContainer;
    /**
     * Created and attached in startNextScreen, which onCreate calls, so onDestroy can rely on it
     * being set.
     */
    private SplashHandler handler;

    private void initViews() {
        setContentView(R.layout.activity_splash);
        rootLayout = findViewById(R.id.layout_root);
        disableAdLayout = findViewById(R.id.layout_disable_ad);
        darkDisableAdIcon = findViewById(R.id.image_icon_dark_disable_ad);
        versionDisableAd = findViewById(R.id.text_version_disable_ad);
        versionEnableAd = findViewById(R.id.text_version_enable_ad);
        enableAdLayout = findViewById(R.id.layout_enable_ad);
        darkEnableAdIcon = findViewById(R.id.image_icon_dark_enable_ad);
        adContainer = findViewById(R.id.layout_ad_container);
    }

    /**
     * Needs the views from initViews. The handler is attached before any message is posted, so
     * that its weak reference is set when messages arrive.
     */
    private void startNextScreen() {
        versionDisableAd.setText("Version " + AppUtils.getAppVersionName());
        versionEnableAd.setText("Version " + AppUtils.getAppVersionName());
        handler = new SplashHandler();
        handler.attach(this);
        if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
            if (AdConfig.getInstance().isSplashAdEnabled()) {
                disableAdLayout.setVisibility(View.GONE);
                enableAdLayout.setVisibility(View.VISIBLE);
                // The ad path posts no timed launch here; message 300 clears the queue, and moving
                // on is left to the ad flow or to scheduleLaunch.
                handler.sendEmptyMessage(300);
            } else {
                disableAdLayout.setVisibility(View.VISIBLE);
                enableAdLayout.setVisibility(View.GONE);
                // Without an ad, the main screen opens after 1800 ms.
                handler.sendEmptyMessageDelayed(100, 1800);
            }
        } else {
            disableAdLayout.setVisibility(View.VISIBLE);
            enableAdLayout.setVisibility(View.GONE);
            // Without privacy consent, only the dialog is shown, after 1200 ms; this code posts no
            // launch in this case.
            handler.sendEmptyMessageDelayed(200, 1200);
        }
    }

    /**
     * Runs after initViews because it changes the visibility of the dark-mode icons in both
     * layouts.
     */
    private void applyThemeStatusBar(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isDarkMode = sharedPreferences.getBoolean(getString(R.string.pref_key_enable_dark), false);
        if (isDarkMode){
            darkDisableAdIcon.setVisibility(View.VISIBLE);
            darkEnableAdIcon.setVisibility(View.VISIBLE);
        }else{
            darkDisableAdIcon.setVisibility(View.GONE);
            darkEnableAdIcon.setVisibility(View.GONE);
        }
        Window window = this.getWindow();
        // Clearing the translucent flag and adding the system-bar flag is what lets
        // setStatusBarColor take effect.
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    private void applyNightMode(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isDarkMode = sharedPreferences.getBoolean(getString(R.string.pref_key_enable_dark), false);
        AppCompatDelegate.setDefaultNightMode(isDarkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The night mode is set before super.onCreate so this activity is created with the chosen
        // theme.
        applyNightMode();
        super.onCreate(savedInstanceState);
        initViews();
        startNextScreen();
        applyThemeStatusBar();
        // Message 300, if posted, is handled only after onCreate returns, so showSplash here
        // always runs before fetchAndShowSplash.
        if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
            AdManager.getInstance().dispatchLifecycleEvent(this, "onCreate");
            AdManager.getInstance().showSplash(this, adContainer, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A launch or privacy message still pending must not run for a screen that is gone.
        handler.removeCallbacksAndMessages(null);
        if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
            AdManager.getInstance().dispatchLifecycleEvent(this, "onDestroy");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
            AdManager.getInstance().dispatchLifecycleEvent(this, "onPause");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
            AdManager.getInstance().dispatchLifecycleEvent(this, "onRestart");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
            AdManager.getInstance().dispatchLifecycleEvent(this, "onResume");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
            AdManager.getInstance().dispatchLifecycleEvent(this, "onStart");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
            AdManager.getInstance().dispatchLifecycleEvent(this, "onStop");
        }
    }

    /**
     * Package-private so SplashHandler can pass the container to AdManager.
     */
    ViewGroup getAdContainer() {
        return adContainer;
    }

    /**
     * Posts the same launch message (100) used on the no-ad path, delayed by the given
     * milliseconds.
     */
    public void scheduleLaunch(long millis) {
        handler.sendEmptyMessageDelayed(100, millis);
    }

    /**
     * Holds the activity weakly, so a pending message neither keeps a finished screen alive nor
     * acts on one that has been collected.
     */
    static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        void attach(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 100:
                    if (activityRef.get() == null) {
                        return;
                    }
                    activityRef.get().startActivity(new Intent(activityRef.get(), PythonMainActivity.class));
                    activityRef.get().finish();
                    break;

                case 200:
                    if (activityRef.get() == null) {
                        return;
                    }
                    PrivacyPolicyHelper.getInstance().showPrivacyDialog(activityRef.get());
                    break;
                case 300:
                    if (activityRef.get() == null) {
                        return;
                    }
                    // Drops every other queued message before starting the ad fetch.
                    removeCallbacksAndMessages(null);
                    if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
                        AdManager.getInstance().fetchAndShowSplash(activityRef.get(), activityRef.get().getAdContainer());
                    }
                    break;
            }
        }
    }
}
