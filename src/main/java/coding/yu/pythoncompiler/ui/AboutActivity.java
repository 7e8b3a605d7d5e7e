/*
 * Shows the about screen. The stored dark-mode flag is applied and picks which of the two icons is
 * visible, the blog and other link texts are made clickable, and the privacy text is built by
 * swapping two titles inside a longer string for link spans. A banner ad is then requested into a
 * frame. All of this runs once in onCreate, after setContentView, because every view lookup needs
 * the inflated layout.
 */
package coding.yu.pythoncompiler.ui;

import app.python.PrivacyPolicyHelper;

import ads.AdManager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import coding.yu.pythoncompiler.R;

public class AboutActivity extends AppCompatActivity {

    private FrameLayout adLayout;
    private TextView blogText;
    private TextView qqGroupText;
    private TextView privacyText;

    /**
     * Reads the dark flag (false if it was never stored) and sets the app-wide night mode to
     * match. Exactly one of the two icons stays visible, so this must run after the layout that
     * holds them is set.
     */
    private void updateThemeIcons() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enableDark = preferences.getBoolean(getString(R.string.pref_key_enable_dark), false);
        AppCompatDelegate.setDefaultNightMode(enableDark
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        if (enableDark) {
            findViewById(R.id.image_icon_dark).setVisibility(View.VISIBLE);
            findViewById(R.id.image_icon).setVisibility(View.GONE);
        } else {
            findViewById(R.id.image_icon_dark).setVisibility(View.GONE);
            findViewById(R.id.image_icon).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        updateThemeIcons();

        adLayout = findViewById(R.id.layout_ad);

        blogText = findViewById(R.id.text_blog);
        // LinkMovementMethod lets link spans in the text react to taps; without it, links would
        // render but do nothing when pressed.
        blogText.setMovementMethod(LinkMovementMethod.getInstance());

        qqGroupText = findViewById(R.id.text_qq_group);
        qqGroupText.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置隐私政策及用户协议链接
        String text = getResources().getString(R.string.privacy_about_title);
        String str1 = getResources().getString(R.string.privacy_title);
        String str2 = getResources().getString(R.string.user_agreement_title);
        SpannableStringBuilder msp_text = new SpannableStringBuilder(text);
        // The privacy title must appear word for word inside the combined string; otherwise
        // indexOf gives -1 and the replace range is invalid.
        int start = msp_text.toString().indexOf(str1);
        msp_text.replace(start, start + str1.length(), PrivacyPolicyHelper.createLinkText(this, str1, 1));
        // The second search runs on the already edited text, so its offset accounts for any length
        // change from the first replacement. The link builder is passed 1 for privacy and 2 for
        // the user agreement.
        start = msp_text.toString().indexOf(str2);
        msp_text.replace(start, start + str2.length(), PrivacyPolicyHelper.createLinkText(this, str2, 2));
        privacyText = findViewById(R.id.text_privacy);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(msp_text);

        // 显示横幅广告
        AdManager.getInstance().showBanner(this, adLayout, null);
    }
}
