/*
 * Keeps remote on/off switches for four ad slots (splash, main, settings, about) in the app's
 * shared preferences and answers whether each slot may show an ad. fetchConfig downloads a JSON
 * document keyed by ROM type and parses each entry into configMap. If the whole document parses,
 * applyConfig picks the entry for this device and writes its values to preferences. The is…Enabled
 * getters read only preferences, so they return their defaults (enabled, exceptVersion 0) until a
 * fetch has been applied, and they keep the last applied values across restarts. A slot is off
 * when its enable flag is false or its stored exceptVersion equals 1030.
 */
package ads;

import com.blankj.utilcode.util.RomUtils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import coding.yu.pythoncompiler.XApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to an instance that is not fully constructed.
     */
    private static volatile AdConfig sInstance;
    /**
     * Filled on the OkHttp worker thread by fetchConfig and keyed by each top-level JSON key. A
     * later fetch overwrites entries with the same key, and entries are only ever added.
     */
    private HashMap<String, AdConfigHolder> configMap;

    private AdConfig() {
        configMap = new HashMap<>();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdConfig getInstance() {
        if (sInstance == null) {
            synchronized (AdConfig.class) {
                if (sInstance == null) {
                    sInstance = new AdConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Gives the configMap key for this device. The first vendor check that matches wins, and a
     * device matching neither reads the "common" entry.
     */
    private String getRomType() {
        if (RomUtils.isHuawei()) {
            return "huawei";
        } else if (RomUtils.isXiaomi()) {
            return "xiaomi";
        }
        return "common";
    }

    /**
     * Always true, so AdManager.initAds always initializes the ad SDK.
     */
    public boolean isRemoteConfigEnabled() {
        return true;
    }

    /**
     * When configMap has no entry for this ROM type, every slot is written as enabled with
     * exceptVersion 0, which clears any earlier remote switch-off. For example, a response holding
     * only a "common" key, on a device that matches a vendor check, writes KEY_SPLASH_ENABLE=true.
     */
    private void applyConfig() {
        String romType = getRomType();

        AdConfigHolder holder = configMap.get(romType);
        boolean splashEnable = holder == null ? true : holder.splash.enable;
        int splashExceptVersion = holder == null ? 0 : holder.splash.exceptVersion;
        boolean mainEnable = holder == null ? true : holder.main.enable;
        int mainExceptVersion = holder == null ? 0 : holder.main.exceptVersion;
        boolean settingsEnable = holder == null ? true : holder.settings.enable;
        int settingsExceptVersion = holder == null ? 0 : holder.settings.exceptVersion;
        boolean aboutEnable = holder == null ? true : holder.about.enable;
        int aboutExceptVersion = holder == null ? 0 : holder.about.exceptVersion;

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getters called right after this see the new values.
        SharedPreferences.Editor editor = XApp.getPreferences().edit();
        editor.putBoolean("KEY_SPLASH_ENABLE", splashEnable);
        editor.putInt("KEY_SPLASH_EXCEPT_VERSION", splashExceptVersion);
        editor.putBoolean("KEY_MAIN_ENABLE", mainEnable);
        editor.putInt("KEY_MAIN_EXCEPT_VERSION", mainExceptVersion);
        editor.putBoolean("KEY_SETTINGS_ENABLE", settingsEnable);
        editor.putInt("KEY_SETTINGS_EXCEPT_VERSION", settingsExceptVersion);
        editor.putBoolean("KEY_ABOUT_ENABLE", aboutEnable);
        editor.putInt("KEY_ABOUT_EXCEPT_VERSION", aboutExceptVersion);
        editor.apply();

    }

    /**
     * There are two layers. The user's choice under KEY_SPLASH_AD_ENABLE is checked first, then
     * the remote switch under KEY_SPLASH_ENABLE. These are separate keys, so applyConfig never
     * overwrites the user's choice.
     */
    public boolean isSplashAdEnabled() {
        if (!isSplashAdUserEnabled()) {
            return false;
        }

        SharedPreferences preferences = XApp.getPreferences();
        // Example: stored enable=true with exceptVersion=1030 gives false, and enable=true with
        // exceptVersion=0 gives true.
        return preferences.getBoolean("KEY_SPLASH_ENABLE", true)
                && preferences.getInt(
                        "KEY_SPLASH_EXCEPT_VERSION",
                        0) != 1030;
    }

    /**
     * Writes only the user-level key read by isSplashAdUserEnabled. The remote splash keys are
     * left untouched.
     */
    public void setSplashAdEnabled(boolean enable) {
        SharedPreferences preferences = XApp.getPreferences();
        preferences.edit().putBoolean("KEY_SPLASH_AD_ENABLE", enable).apply();
    }

    public boolean isSplashAdUserEnabled() {
        SharedPreferences preferences = XApp.getPreferences();
        return preferences.getBoolean("KEY_SPLASH_AD_ENABLE", true);
    }

    /**
     * Adds a launch-count gate before the remote switch: a launch count of 3 gives false, and 4
     * with the switch on gives true.
     */
    public boolean isMainAdEnabled() {
        SharedPreferences preferences = XApp.getPreferences();
        return XApp.getLaunchTimes() > 3
                        && preferences.getBoolean("KEY_MAIN_ENABLE", true)
                        && preferences.getInt(
                                        "KEY_MAIN_EXCEPT_VERSION",
                                        0)
                                != 1030;
    }

    /**
     * Same two-part rule as the splash remote check, with no user or launch-count gate.
     */
    public boolean isSettingsAdEnabled() {
        SharedPreferences preferences = XApp.getPreferences();
        return preferences.getBoolean("KEY_SETTINGS_ENABLE", true)
                        && preferences.getInt(
                                        "KEY_SETTINGS_EXCEPT_VERSION",
                                        0)
                                != 1030;
    }

    /**
     * Same rule as isSettingsAdEnabled, applied to the about slot's keys.
     */
    public boolean isAboutAdEnabled() {
        SharedPreferences preferences = XApp.getPreferences();
        return preferences.getBoolean("KEY_ABOUT_ENABLE", true)
                        && preferences.getInt(
                                        "KEY_ABOUT_EXCEPT_VERSION",
                                        0)
                                != 1030;
    }

    /**
     * Runs asynchronously. It returns at once, the response is handled on an OkHttp worker thread,
     * and nothing reports completion to the caller. A URL stored under KEY_AD_CONFIG_URL replaces
     * the built-in default.
     */
    public void fetchConfig() {
        OkHttpClient client = new OkHttpClient();
        String url = XApp.getPreferences().getString("KEY_AD_CONFIG_URL", "http://api.example/PythonCompiler/ads.json");
        Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        call.enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // ignore fetch config when failure
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // Any non-200 status only closes the response, so the stored settings stay
                        // as they were.
                        if (response.code() == 200) {
                            ResponseBody body = response.body();
                            if (body == null) {
                                return;
                            }
                            // string() reads the whole body into memory and closes it.
                            String res = body.string();
                            // An empty body is ignored in the same way as a failed request.
                            if (TextUtils.isEmpty(res)) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                Iterator<String> keys = jsonObject.keys();
                                // Each top-level key is a ROM type. If an entry lacks any of the
                                // four slot objects, getJSONObject throws and the loop ends;
                                // entries already stored stay in configMap but are not applied.
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    JSONObject itemObject = jsonObject.getJSONObject(key);

                                    AdConfigHolder holder = new AdConfigHolder();

                                    JSONObject splashObject = itemObject.getJSONObject("splash");
                                    // optBoolean and optInt fall back to enabled and 0 when a
                                    // field is missing or not convertible. A missing slot object,
                                    // by contrast, throws.
                                    boolean splashEnable = splashObject.optBoolean("enable", true);
                                    int splashExceptVersion = splashObject.optInt("exceptVersion", 0);
                                    holder.splash =
                                            new AdConfigHolder.SingleAdConfig(splashEnable, splashExceptVersion);

                                    JSONObject mainObject = itemObject.getJSONObject("main");
                                    boolean mainEnable = mainObject.optBoolean("enable", true);
                                    int mainExceptVersion = mainObject.optInt("exceptVersion", 0);
                                    holder.main =
                                            new AdConfigHolder.SingleAdConfig(mainEnable, mainExceptVersion);

                                    JSONObject settingsObject = itemObject.getJSONObject("settings");
                                    boolean settingsEnable = settingsObject.optBoolean("enable", true);
                                    int settingsExceptVersion =
                                            settingsObject.optInt("exceptVersion", 0);
                                    holder.settings =
                                            new AdConfigHolder.SingleAdConfig(settingsEnable, settingsExceptVersion);

                                    JSONObject aboutObject = itemObject.getJSONObject("about");
                                    boolean aboutEnable = aboutObject.optBoolean("enable", true);
                                    int aboutExceptVersion = aboutObject.optInt("exceptVersion", 0);
                                    holder.about =
                                            new AdConfigHolder.SingleAdConfig(aboutEnable, aboutExceptVersion);

                                    // A holder is stored only after all four slots are set, so
                                    // applyConfig can read every slot of a stored holder without
                                    // null checks.
                                    configMap.put(key, holder);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            // Runs only when the whole response was parsed; a JSONException
                            // leaves the stored settings as they were.
                            applyConfig();
                        } else {
                            response.close();
                        }
                    }
                });
    }

    /**
     * Settings for one ROM type, one SingleAdConfig per ad slot.
     */
    static class AdConfigHolder {
        public SingleAdConfig splash;
        public SingleAdConfig main;
        public SingleAdConfig settings;
        public SingleAdConfig about;

        @Override
        public String toString() {
            return "AdConfigHolder{"
                    + "splash='"
                    + splash
                    + "', main='"
                    + main
                    + "', settings='"
                    + settings
                    + "', about='"
                    + about
                    + "'}";
        }

        /**
         * One slot's enable flag and exceptVersion exactly as read from the JSON, or their
         * optBoolean/optInt defaults.
         */
        static class SingleAdConfig {
            boolean enable;
            int exceptVersion;

            public SingleAdConfig(boolean enable, int exceptVersion) {
                this.enable = enable;
                this.exceptVersion = exceptVersion;
            }

            @Override
            public String toString() {
                return "SingleAdConfig{"
                        + "enable="
                        + enable
                        + ", exceptVersion="
                        + exceptVersion
                        + '}';
            }
        }
    }
}
