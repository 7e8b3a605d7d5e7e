/*
 * Robolectric tests of the ad setup: which banner slots the manager fills, how stored preferences
 * turn each slot on or off, and how a fetched remote config stores the slots picked by the device
 * brand. Preferences come from XApp and are edited with commit, so each change is in place before
 * the next assertion.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import coding.yu.pythoncompiler.Device;
import coding.yu.pythoncompiler.XApp;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        prefs = XApp.getPreferences();
    }

    @Test
    public void managerCallsProviderOnlyForEnabledSlots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // With the about slot off no view is added; turning it on makes showBanner add exactly one
        // child.
        prefs.edit().putBoolean("KEY_ABOUT_ENABLE", false).commit();
        AdManager.getInstance().showBanner(activity, container, null);
        assertEquals(0, container.getChildCount());
        prefs.edit().putBoolean("KEY_ABOUT_ENABLE", true).commit();
        AdManager.getInstance().showBanner(activity, container, null);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void rulesDecideEachSlot() {
        AdConfig config = AdConfig.getInstance();
        // Splash is on by default and follows its setter, but a stored KEY_SPLASH_EXCEPT_VERSION
        // of 1030 turns it off again even after it was re-enabled.
        assertTrue(config.isSplashAdEnabled());
        config.setSplashAdEnabled(false);
        assertFalse(config.isSplashAdEnabled());
        config.setSplashAdEnabled(true);
        prefs.edit().putInt("KEY_SPLASH_EXCEPT_VERSION", 1030).commit();
        assertFalse(config.isSplashAdEnabled());

        // Three recorded launches keep the main slot off; one more launch counted through XApp
        // turns it on.
        prefs.edit().putInt("KEY_LAUNCH_TIMES", 3).commit();
        assertFalse(config.isMainAdEnabled());
        XApp.incrementLaunchTimes();
        assertTrue(config.isMainAdEnabled());
        prefs.edit().putBoolean("KEY_SETTINGS_ENABLE", false).commit();
        assertFalse(config.isSettingsAdEnabled());
    }

    @Test
    public void fetchStoresTheSlotsOfThisRom() throws Exception {
        String json = "{\"huawei\":{\"splash\":{\"enable\":false},\"main\":{\"exceptVersion\":1030},"
                + "\"settings\":{\"enable\":true},\"about\":{\"enable\":false}},"
                + "\"common\":{\"splash\":{},\"main\":{},\"settings\":{},\"about\":{}}}";
        // Port 0 lets the system choose a free port, which is then read back into the config URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The brand picks which top-level entry's slots get stored, as the asserts below show,
            // so the common entry is not used.
            ShadowBuild.setBrand("HUAWEI");
            prefs.edit().putString("KEY_AD_CONFIG_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/ads.json").commit();
            AdConfig.getInstance().fetchConfig();
            // The fetch finishes later, so the test waits until the splash key appears before it
            // asserts.
            Device.waitFor(() -> prefs.contains("KEY_SPLASH_ENABLE"));
        } finally {
            // Stopping the server in finally frees the port even if the fetch or the wait fails.
            server.stop(0);
        }
        assertFalse(prefs.getBoolean("KEY_SPLASH_ENABLE", true));
        assertEquals(1030, prefs.getInt("KEY_MAIN_EXCEPT_VERSION", 0));
        assertFalse(AdConfig.getInstance().isAboutAdEnabled());
        assertTrue(AdConfig.getInstance().isSettingsAdEnabled());
    }
}
