/*
 * Builds the app's settings screen: the activity hosts one preference fragment, which wires each
 * preference from the XML to its action. The fragment keeps the code-size summary in sync through
 * a shared-preferences listener that it registers while building the screen and unregisters in its
 * own onDestroy. The pip entries are enabled only once the Python environment is installed, and
 * each one launches ConsoleActivity with the Python binary and an argument list. A hidden
 * splash-ad switch appears after rapid taps on the version entry, and the ad group's visibility
 * follows its two ad children.
 */
package coding.yu.pythoncompiler.ui;

import app.python.PipDialogHelper;
import app.python.PythonEnvManager;

import ads.AdManager;
import ads.AdConfig;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.XApp;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SettingFragment fragment = new SettingFragment();
        transaction.replace(R.id.layout_content, fragment);
        transaction.commit();
        // The reward video is loaded up front, with no listener, so the watch-ad preference can
        // show it at once; onDestroy releases it again.
        AdManager.getInstance().loadRewardVideo(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().releaseRewardVideo();
    }

    /**
     * Everything is set up in onCreatePreferences; the fields hold only the state that must
     * outlive that call, such as the tap counter and the change listener.
     */
    public static class SettingFragment extends PreferenceFragmentCompat {

        /**
         * Kept as a field so the change listener can refresh this summary after
         * onCreatePreferences has returned.
         */
        private Preference codeSizePref;
        /**
         * Counts version taps whose gaps are each under 2000 ms; a slower tap resets it to 1.
         */
        private int clickCount = 0;
        private long lastClickTime = 0;
        /**
         * Held in a field because SharedPreferences keeps only a weak reference to its listeners,
         * so an unreferenced lambda could be collected and stop firing.
         */
        SharedPreferences.OnSharedPreferenceChangeListener prefListener = (sharedPreferences, key) -> {
            if (TextUtils.equals(key, "KEY_EDITOR_CODE_SIZE")) {
                if (codeSizePref != null) {
                    int codeSize = sharedPreferences.getInt("KEY_EDITOR_CODE_SIZE", 16);
                    codeSizePref.setSummary(getCodeSizeText(codeSize));
                }
            }
        };

        /**
         * The ad group is shown when at least one of its two ad entries is visible. It must run
         * after both children have their visibility set, or the group keeps a stale state.
         */
        private void updateAdGroupVisibility() {
            Preference adGroupPref = findPreference(getResources().getString(R.string.pref_ad_group));
            Preference watchAdPref = findPreference(getResources().getString(R.string.pref_key_watch_ad));
            Preference splashAdSwitchPref = findPreference(getString(R.string.pref_key_splash_ad_switch));
            
            if (watchAdPref.isVisible() || splashAdSwitchPref.isVisible()) {
                adGroupPref.setVisible(true);
            } else {
                adGroupPref.setVisible(false);
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.config, rootKey);
            codeSizePref = findPreference(getResources().getString(R.string.pref_key_code_size));
            // 字体设置,进入字体设置界面
            codeSizePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), CodeSizeActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
            // The value is in pixels; when nothing is stored, the default is 14 dp converted for
            // this device's density.
            int codeSize = XApp.getPreferences().getInt("KEY_EDITOR_CODE_SIZE", SizeUtils.dp2px(14));
            codeSizePref.setSummary(getCodeSizeText(codeSize));
            // From here on, any code-size change, such as one made in CodeSizeActivity, updates
            // the summary while this fragment lives.
            XApp.getPreferences().registerOnSharedPreferenceChangeListener(prefListener);

            // 看激励视频广告
            Preference watchAdPref = findPreference(getResources().getString(R.string.pref_key_watch_ad));
            watchAdPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AdManager.getInstance().showRewardVideo(getActivity());
                    return true;
                }
            });
            // Whether this entry is shown is decided by the remote ad config, not by a user
            // setting.
            watchAdPref.setVisible(AdConfig.getInstance().isSettingsAdEnabled());

            PreferenceCategory pipCateGroup = findPreference(getString(R.string.pref_cate_pip_cate));
            // Without an installed environment the category title gets an extra tip, and the four
            // pip entries below are disabled.
            if(PythonEnvManager.getInstance().isEnvInstalled()){
                pipCateGroup.setTitle("pip");
            }else{
                pipCateGroup.setTitle("pip" + getString(R.string.pip_title_need_run_tip));
            }

            Preference pipListPref = findPreference(getString(R.string.pref_key_pip_list));
            pipListPref.setEnabled(PythonEnvManager.getInstance().isEnvInstalled());
            pipListPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The console runs the Python binary with these arguments, which amounts to
                    // "-m pip list".
                    ArrayList<String> args = new ArrayList<>();
                    args.add("-m");
                    args.add("pip");
                    args.add("list");
                    Intent intent = new Intent(getActivity(), ConsoleActivity.class);
                    intent.putExtra("bin", PythonEnvManager.getInstance().getPythonBinPath());
                    intent.putStringArrayListExtra("args", args);
                    startActivity(intent);
                    return true;
                }
            });
            Preference pipInstallPref = findPreference(getString(R.string.pref_key_pip_install));
            pipInstallPref.setEnabled(PythonEnvManager.getInstance().isEnvInstalled());
            pipInstallPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    PipDialogHelper.getInstance().showInstallDialog(getActivity(), new PipDialogHelper.PipCommandListener(){

                        @Override
                        public void onConfirm(String command) {
                            // The command is split on single spaces and its first token is
                            // dropped; for example, "a b c" yields the args ["b", "c"].
                            String[] cmds = command.split(" ");
                            ArrayList<String> args = new ArrayList<>();
                            for (int i = 1; i < cmds.length; i++) {
                                args.add(cmds[i]);
                            }
                            Intent intent = new Intent(getActivity(), ConsoleActivity.class);
                            intent.putExtra("bin", PythonEnvManager.getInstance().getPythonBinPath());
                            intent.putStringArrayListExtra("args", args);
                            startActivity(intent);
                        }
                    });
                    return true;
                }
            });
            Preference pipUninstallPref = findPreference(getString(R.string.pref_key_pip_uninstall));
            pipUninstallPref.setEnabled(PythonEnvManager.getInstance().isEnvInstalled());
            pipUninstallPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    PipDialogHelper.getInstance().showUninstallDialog(getActivity(), new PipDialogHelper.PipCommandListener(){

                        @Override
                        public void onConfirm(String command) {
                            String[] cmds = command.split(" ");
                            ArrayList<String> args = new ArrayList<>();
                            for (int i = 1; i < cmds.length; i++) {
                                args.add(cmds[i]);
                            }
                            Intent intent = new Intent(getActivity(), ConsoleActivity.class);
                            intent.putExtra("bin", PythonEnvManager.getInstance().getPythonBinPath());
                            intent.putStringArrayListExtra("args", args);
                            startActivity(intent);
                        }
                    });
                    return true;
                }
            });
            Preference pipCommandPref = findPreference(getString(R.string.pref_key_pip_command));
            pipCommandPref.setEnabled(PythonEnvManager.getInstance().isEnvInstalled());
            pipCommandPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    PipDialogHelper.getInstance().showCustomCommandDialog(getActivity(), new PipDialogHelper.PipCommandListener(){

                        @Override
                        public void onConfirm(String command) {
                            String[] cmds = command.split(" ");
                            ArrayList<String> args = new ArrayList<>();
                            for (int i = 1; i < cmds.length; i++) {
                                args.add(cmds[i]);
                            }
                            Intent intent = new Intent(getActivity(), ConsoleActivity.class);
                            intent.putExtra("bin", PythonEnvManager.getInstance().getPythonBinPath());
                            intent.putStringArrayListExtra("args", args);
                            startActivity(intent);
                        }
                    });
                    return true;
                }
            });

            // The summary shows the installed version name through a formatted string resource.
            findPreference(getString(R.string.pref_key_version)).setSummary(getString(R.string.current_version_num, AppUtils.getAppVersionName()));
            findPreference(getString(R.string.pref_key_version)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    long currentTime = System.currentTimeMillis();
                    // A tap within 2000 ms of the previous one adds to the streak; otherwise the
                    // streak restarts at 1.
                    if (currentTime - lastClickTime < 2000) {
                        clickCount++;
                    } else {
                        clickCount = 1;
                    }
                    lastClickTime = currentTime;
                    // The eleventh tap in a quick run (count greater than 10) reveals the switch.
                    // The flag is stored only once, so later taps in the same run change nothing.
                    if (clickCount > 10) {
                        SharedPreferences preferences = XApp.getPreferences();
                        boolean splashAbleSwitch = preferences.getBoolean("KEY_SHOW_SPLASH_AD_SWITCH", false);
                        if (!splashAbleSwitch) {
                            preferences.edit().putBoolean("KEY_SHOW_SPLASH_AD_SWITCH", true).apply();
                            Preference splashAdPref = findPreference(getString(R.string.pref_key_splash_ad_switch));
                            splashAdPref.setVisible(true);
                            // Needed because the switch has just become visible, and the group may
                            // have been hidden.
                            updateAdGroupVisibility();
                        }
                    }
                    return true;
                }
            });
            // Falls back to "UTF-8" when no charset is stored.
            final String currentCharset = XApp.getPreferences().getString(getResources().getString(R.string.pref_key_charset), "UTF-8");
            Preference charsetPref = findPreference(getString(R.string.pref_key_charset));
            charsetPref.setSummary(currentCharset);
            charsetPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    // The summary is updated before the new value is saved; returning true lets
                    // the preference store it.
                    preference.setSummary((CharSequence) newValue);
                    return true;
                }
            });

            // 开屏广告开关
            SwitchPreferenceCompat splashAdSwitchPref = findPreference(getString(R.string.pref_key_splash_ad_switch));
            // The switch stays hidden until the version-tap flag is set; its checked state comes
            // from AdConfig rather than from the switch's own stored value.
            boolean showSwitch = XApp.getPreferences().getBoolean("KEY_SHOW_SPLASH_AD_SWITCH", false);
            splashAdSwitchPref.setVisible(showSwitch);
            splashAdSwitchPref.setChecked(AdConfig.getInstance().isSplashAdUserEnabled());
            splashAdSwitchPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    AdConfig.getInstance().setSplashAdEnabled((boolean) newValue);
                    return true;
                }
            });

            // Called last, after both ad entries have their visibility set.
            updateAdGroupVisibility();
        }

        /**
         * Maps a pixel size to a size label. Each bound is the midpoint between two dp steps (8,
         * 12, 16, 20, 24), converted to pixels.
         */
        private String getCodeSizeText(int codeSize) {
            Resources resources = Utils.getApp().getResources();
            // For example, at density 2 the bounds are 20, 28, 36 and 44 px, so a size of 30 px
            // falls between 28 and 36 and gets the normal label.
            int tiny = (SizeUtils.dp2px(8) + SizeUtils.dp2px(12)) / 2;
            int small = (SizeUtils.dp2px(12) + SizeUtils.dp2px(16)) / 2;
            int normal = (SizeUtils.dp2px(16) + SizeUtils.dp2px(20)) / 2;
            int big = (SizeUtils.dp2px(20) + SizeUtils.dp2px(24)) / 2;
            if (codeSize <= tiny) {
                return resources.getString(R.string.tiny);
            } else if (codeSize > tiny && codeSize <= small) {
                return resources.getString(R.string.small);
            } else if (codeSize > small && codeSize <= normal) {
                return resources.getString(R.string.normal);
            } else if (codeSize > normal && codeSize <= big) {
                return resources.getString(R.string.big);
            } else if (codeSize > big) {
                return resources.getString(R.string.large);
            }
            return resources.getString(R.string.normal);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Undoes the registration made in onCreatePreferences, so the listener no longer
            // touches a destroyed fragment.
            if(prefListener != null){
                XApp.getPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);
            }
        }
    }
}
