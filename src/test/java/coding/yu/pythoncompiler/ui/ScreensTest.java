/*
 * Robolectric tests of the secondary screens: settings, the pip install dialog, the hidden ad
 * switch, the code size picker, About and the web page. settings() builds SettingActivity and
 * returns the preference screen of the fragment in R.id.layout_content, and pref finds an entry by
 * the string resource that holds its key. Tests store values in XApp's preferences with commit
 * before building a screen, then read started intents back through Device.nextStarted.
 */
package coding.yu.pythoncompiler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.warkiz.tickseekbar.TickSeekBar;

import coding.yu.pythoncompiler.Device;
import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.XApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.agreePrivacy();
    }

    private PreferenceScreen settings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Device.idle(0);
        return ((SettingActivity.SettingFragment) activity.getFragmentManager().findFragmentById(R.id.layout_content)).getPreferenceScreen();
    }

    private Preference pref(PreferenceScreen screen, int key) {
        return screen.findPreference(Device.app().getString(key));
    }

    @Test
    public void settingsEntriesShowStoreAndReact() {
        // A stored size of 16 is shown as Normal.
        XApp.getPreferences().edit().putInt("KEY_EDITOR_CODE_SIZE", 16).commit();
        PreferenceScreen screen = settings();
        assertEquals("Normal", pref(screen, R.string.pref_key_code_size).getSummary().toString());
        // Changed without rebuilding the screen, so the summary follows the stored value; 50 reads
        // Large even though it is above the picker's maximum of 24.
        XApp.getPreferences().edit().putInt("KEY_EDITOR_CODE_SIZE", 50).commit();
        assertEquals("Large", pref(screen, R.string.pref_key_code_size).getSummary().toString());
        // Tapping the size entry starts CodeSizeActivity instead of showing an inline picker.
        pref(screen, R.string.pref_key_code_size).performClick(screen);
        assertEquals(CodeSizeActivity.class.getName(), Device.nextStarted().getComponent().getClassName());

        // One tap on the dark switch stores true under its key.
        pref(screen, R.string.pref_key_enable_dark).performClick(screen);
        assertTrue(XApp.getPreferences().getBoolean(Device.app().getString(R.string.pref_key_enable_dark), false));

        ListPreference charset = (ListPreference) pref(screen, R.string.pref_key_charset);
        assertEquals("UTF-8", charset.getSummary().toString());
        assertTrue(Arrays.asList(charset.getEntryValues()).contains("GBK"));
        // Calls the change listener directly, as the framework would on a pick; it must accept the
        // value by returning true and show it as the new summary.
        assertTrue(charset.getOnPreferenceChangeListener().onPreferenceChange(charset, "GBK"));
        assertEquals("GBK", charset.getSummary().toString());

        // The pip category title has the run tip appended, and pip install stays disabled because
        // no program has run in this test to install the environment.
        assertEquals("pip" + Device.app().getString(R.string.pip_title_need_run_tip), pref(screen, R.string.pref_cate_pip_cate).getTitle().toString());
        assertFalse(pref(screen, R.string.pref_key_pip_install).isEnabled());
        // The version summary is the current_version_num format filled with 1.0.31.
        assertEquals(Device.app().getString(R.string.current_version_num, "1.0.31"), pref(screen, R.string.pref_key_version).getSummary().toString());
    }

    @Test
    public void pipDialogPreviewsAndPassesTheWholeCommand() {
        PreferenceScreen screen = settings();
        // The listener is called with null, so it must not use its argument.
        pref(screen, R.string.pref_key_pip_install).getOnPreferenceClickListener().onPreferenceClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edit_input);
        // Typing updates the command preview at once.
        input.setText("requests");
        assertEquals("python -m pip install requests", ((TextView) dialog.findViewById(R.id.text_command_tip)).getText().toString());
        // The buttons row is the second child of the input's grandparent, and its second button
        // confirms.
        LinearLayout buttons = (LinearLayout) ((ViewGroup) input.getParent().getParent()).getChildAt(1);
        ((Button) buttons.getChildAt(1)).performClick();
        Intent console = Device.nextStarted();
        assertEquals(ConsoleActivity.class.getName(), console.getComponent().getClassName());
        // The intent carries only the words after python, split on spaces: -m pip install
        // requests.
        assertEquals(Arrays.asList("-m", "pip", "install", "requests"), console.getStringArrayListExtra("args"));
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void elevenQuickVersionTapsRevealTheSplashAdSwitch() {
        // Starts with the ad settings hidden.
        XApp.getPreferences().edit().putBoolean("KEY_SETTINGS_ENABLE", false).commit();
        PreferenceScreen screen = settings();
        assertNull(pref(screen, R.string.pref_ad_group));
        // Ten taps are not enough; no simulated time passes between them.
        for (int i = 0; i < 10; i++) {
            pref(screen, R.string.pref_key_version).performClick(screen);
        }
        assertNull(pref(screen, R.string.pref_ad_group));
        // The eleventh tap adds the ad group with the splash switch, but not the watch-ad entry.
        pref(screen, R.string.pref_key_version).performClick(screen);
        assertNotNull(pref(screen, R.string.pref_ad_group));
        assertNotNull(pref(screen, R.string.pref_key_splash_ad_switch));
        assertNull(pref(screen, R.string.pref_key_watch_ad));
        // Tapping the switch turns the splash ad off for the user and stores true under
        // KEY_SHOW_SPLASH_AD_SWITCH.
        pref(screen, R.string.pref_key_splash_ad_switch).performClick(screen);
        assertFalse(ads.AdConfig.getInstance().isSplashAdUserEnabled());
        assertTrue(XApp.getPreferences().getBoolean("KEY_SHOW_SPLASH_AD_SWITCH", false));
    }

    @Test
    public void codeSizeScreenPreviewsAndSavesOnRelease() throws Exception {
        CodeSizeActivity activity = Robolectric.buildActivity(CodeSizeActivity.class).setup().get();
        TickSeekBar seekBar = activity.findViewById(R.id.seek_bar);
        Field ticks = TickSeekBar.class.getDeclaredField("tickTexts");
        ticks.setAccessible(true);
        // Five tick labels spread over 8 to 24 give steps of 4: 8, 12, 16, 20, 24.
        assertEquals(5, ((String[]) ticks.get(seekBar)).length);
        assertEquals(8, seekBar.getMin());
        assertEquals(24, seekBar.getMax());
        TextView code = activity.findViewById(R.id.text_code);
        Spanned sample = (Spanned) code.getText();
        // More than ten colour spans shows the sample code is highlighted.
        assertTrue(sample.getSpans(0, sample.length(), android.text.style.ForegroundColorSpan.class).length > 10);
        // Starts a drag, as a finger would, before moving the bar.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        seekBar.setProgress(20);
        // The preview size follows the bar at once, 20 for progress 20, while nothing has been
        // saved yet.
        assertEquals(20f, code.getTextSize(), 0.01f);
        assertEquals(-1, XApp.getPreferences().getInt("KEY_EDITOR_CODE_SIZE", -1));
        // Lifting the finger is what stores the size.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(20, XApp.getPreferences().getInt("KEY_EDITOR_CODE_SIZE", -1));
    }

    @Test
    public void aboutShowsIconLinksAndBanner() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // In light mode the normal icon shows and the dark one is gone.
        assertEquals(View.VISIBLE, about.findViewById(R.id.image_icon).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.image_icon_dark).getVisibility());
        TextView blog = about.findViewById(R.id.text_blog);
        assertTrue(blog.getMovementMethod() instanceof LinkMovementMethod);
        // The blog text holds exactly one link and uses LinkMovementMethod so the link reacts to
        // taps.
        assertEquals(1, ((Spanned) blog.getText()).getSpans(0, blog.length(), URLSpan.class).length);
        TextView privacy = about.findViewById(R.id.text_privacy);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        // The second clickable span opens the bundled user agreement, passed as the started
        // intent's data.
        links[1].onClick(privacy);
        assertEquals("file:///android_asset/UserAgreement.html", Device.nextStarted().getData().toString());
        // The ad layout's first child is the banner view.
        assertTrue(((ViewGroup) about.findViewById(R.id.layout_ad)).getChildAt(0) instanceof UnifiedBannerView);
    }

    @Test
    public void aboutOpenedAfterDarkModeIsSetIsWhollyDark() {
        // Dark mode is stored before any About screen exists.
        XApp.getPreferences().edit().putBoolean(Device.app().getString(R.string.pref_key_enable_dark), true).commit();
        // One About screen is built and destroyed first, and the checks below apply to a second
        // screen created after it.
        Robolectric.buildActivity(AboutActivity.class).setup().pause().stop().destroy();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.image_icon_dark).getVisibility());
        // The window background is the dark grey 0xFF303030, so the whole window is dark, not just
        // the icon.
        assertEquals(0xFF303030, ((ColorDrawable) about.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void webPageLoadsAddressAndFollowsTitle() {
        // The address is passed as the intent data.
        Intent intent = new Intent(Device.app(), WebViewActivity.class).setData(Uri.parse("file:///android_asset/PrivacyPolicy.html"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf(webView).getLastLoadedUrl());
        // Fires the title callback by hand; the toolbar title then follows the page title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Privacy Policy");
        assertEquals("Privacy Policy", ((androidx.appcompat.widget.Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
