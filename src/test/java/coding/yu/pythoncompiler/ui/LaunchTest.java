/*
 * Robolectric tests for SplashActivity's timing and first-launch consent. On the first launch a
 * consent popup appears after a delay, and nothing is initialized until the box is ticked and
 * Agree is pressed. After consent, the splash shows either its no-ad layout or its ad slot and
 * opens the main screen after a fixed delay. A splash destroyed before its timers fire must open
 * nothing. setUp clears the static UMConfigure and GDTAdSdk fields so that every assertion about
 * initialization starts from unset.
 */
package coding.yu.pythoncompiler.ui;

import static coding.yu.pythoncompiler.Device.agreePrivacy;
import static coding.yu.pythoncompiler.Device.idle;
import static coding.yu.pythoncompiler.Device.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import coding.yu.pythoncompiler.Device;
import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.XApp;

import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.text.Spanned;
import android.text.style.ClickableSpan;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        // These are static fields, reset here so that a value set by an earlier test cannot make
        // isInit or appId pass on its own.
        UMConfigure.isInit = false;
        GDTAdSdk.appId = null;
    }

    private PopupWindow popup() {
        return shadowOf(Device.app()).getLatestPopupWindow();
    }

    @Test
    public void firstLaunchAsksForConsentBeforeAnythingStarts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The popup must not exist at 1100 ms but must be showing by 1300 ms.
        idle(1100);
        assertNull(popup());
        idle(200);
        View view = popup().getContentView();
        assertTrue(popup().isShowing());
        assertFalse(UMConfigure.isInit);

        // A link in the text opens the privacy policy page.
        Spanned content = (Spanned) ((TextView) view.findViewById(R.id.text_content)).getText();
        // The first clickable span in the text starts an activity whose data is the bundled
        // privacy page.
        content.getSpans(0, content.length(), ClickableSpan.class)[0].onClick(view);
        assertEquals("file:///android_asset/PrivacyPolicy.html", nextStarted().getData().toString());

        // Agree is refused until the box is ticked: it shows a toast and leaves consent unset.
        // Tapping the row ticks the box.
        view.findViewById(R.id.text_agree).performClick();
        assertEquals(splash.getString(R.string.check_has_read_private), ShadowToast.getTextOfLatestToast());
        assertFalse(XApp.getPreferences().getBoolean("KEY_USER_AGREE_PRIVACY", false));

        view.findViewById(R.id.layout_has_read).performClick();
        assertTrue(((CheckBox) view.findViewById(R.id.checkbox_has_read)).isChecked());
        view.findViewById(R.id.text_agree).performClick();
        assertTrue(XApp.getPreferences().getBoolean("KEY_USER_AGREE_PRIVACY", false));
        assertTrue(UMConfigure.isInit);
        // Agreeing records consent, initializes both SDKs, starts the main screen and finishes the
        // splash.
        assertEquals("YOUR_GDT_APP_ID", GDTAdSdk.appId);
        assertEquals(PythonMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchShowsVersionAndOpensMainScreen() {
        agreePrivacy();
        // With the ad turned off and dark mode on, the splash shows the no-ad layout with the dark
        // icon and background 0xFF121212.
        XApp.getPreferences().edit().putBoolean("KEY_SPLASH_AD_ENABLE", false)
                .putBoolean(Device.app().getString(R.string.pref_key_enable_dark), true).commit();
        // The launch count is read before the splash starts, and it must be 1.
        int launches = XApp.getLaunchTimes();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version 1.0.31", ((TextView) splash.findViewById(R.id.text_version_disable_ad)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.image_icon_dark_disable_ad).getVisibility());
        assertEquals(0xFF121212, ((ColorDrawable) splash.findViewById(R.id.layout_root).getBackground()).getColor());
        // The main screen must not start by 1700 ms but must start by 1900 ms.
        idle(1700);
        assertNull(nextStarted());
        idle(200);
        assertEquals(PythonMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, launches);
    }

    @Test
    public void splashAdSlotWithNoAdOpensMainScreenAfterDelay() {
        agreePrivacy();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No ad preference is stored here, so the ad slot shows. Since no ad loads, the main
        // screen starts between 1400 and 1600 ms.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_enable_ad).getVisibility());
        idle(1400);
        assertNull(nextStarted());
        idle(200);
        assertEquals(PythonMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(500);
        // Destroying the splash at 500 ms must cancel its pending work. Without consent no popup
        // appears, and with consent and no ad no main screen starts.
        first.pause().stop().destroy();
        idle(1000);
        assertNull(popup());

        agreePrivacy();
        XApp.getPreferences().edit().putBoolean("KEY_SPLASH_AD_ENABLE", false).commit();
        ActivityController<SplashActivity> later = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(500);
        later.pause().stop().destroy();
        idle(2000);
        assertNull(nextStarted());
    }
}
