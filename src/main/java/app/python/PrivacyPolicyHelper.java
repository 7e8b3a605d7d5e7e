/*
 * Shows a full-screen popup asking the user to accept the privacy policy and user agreement. The
 * titles of those documents inside its text become coloured clickable spans that open bundled HTML
 * pages in WebViewActivity. Accepting requires the checkbox to be ticked. It stores the flag read
 * by isPrivacyAgreed, initializes the SDKs through XApp, starts PythonMainActivity and finishes
 * the host activity. Declining ends the process.
 */
package app.python;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.XApp;
import coding.yu.pythoncompiler.ui.PythonMainActivity;
import coding.yu.pythoncompiler.ui.WebViewActivity;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 隐私政策帮助类
 */
public class PrivacyPolicyHelper {
    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile PrivacyPolicyHelper instance = null;

    public static PrivacyPolicyHelper getInstance() {
        if (instance == null) {
            synchronized (PrivacyPolicyHelper.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyHelper();
                }
            }
        }
        return instance;
    }

    private PrivacyPolicyHelper() {
    }

    /**
     * Type 1 opens the privacy policy, type 2 opens the user agreement, and any other value makes
     * a click do nothing. updateDrawState does not call the superclass, so only the colour is
     * applied and the link has no underline.
     */
    public static class LinkSpan extends ClickableSpan {
        private int color;
        private int type;

        public LinkSpan(int color, int type) {
            this.color = color;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (type == 1) {
                PrivacyPolicyHelper.openPrivacyPolicy(v.getContext());
            } else if (type == 2) {
                PrivacyPolicyHelper.openUserAgreement(v.getContext());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(this.color);
        }
    }

    /**
     * The span covers the whole of the given text, so the returned sequence reads exactly like its
     * input. The callers rely on this when they swap it in place.
     */
    public static CharSequence createLinkText(Activity activity, String text, int linkType) {
        SpannableString spannableString = new SpannableString(text);
        int colorAccent = activity.getResources().getColor(R.color.colorAccent);
        spannableString.setSpan(new LinkSpan(colorAccent, linkType), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(Uri.parse("file:///android_asset/PrivacyPolicy.html"));
        context.startActivity(intent);
    }

    public static void openUserAgreement(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(Uri.parse("file:///android_asset/UserAgreement.html"));
        context.startActivity(intent);
    }

    /**
     * Reads false until the agree button stores true.
     */
    public boolean isPrivacyAgreed() {
        return XApp.getPreferences().getBoolean("KEY_USER_AGREE_PRIVACY", false);
    }

    public void showPrivacyDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_privacy, null);

        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // An opaque background is needed because the popup fills the screen and must hide the
        // activity behind it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setAnimationStyle(R.style.PopupAnim);
        popupWindow.setContentView(view);

        final CheckBox checkBox = view.findViewById(R.id.checkbox_has_read);

        TextView confirmText = view.findViewById(R.id.text_agree);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the SDKs are initialized and the main screen starts, so
                // later checks of isPrivacyAgreed already see true.
                if (checkBox.isChecked()) {
                    XApp.getPreferences().edit().putBoolean("KEY_USER_AGREE_PRIVACY", true).apply();
                    XApp.initUmeng();
                    XApp.initOptionalSdk();
                    activity.startActivity(new Intent(activity, PythonMainActivity.class));
                    popupWindow.dismiss();
                    activity.finish();
                } else {
                    ToastUtils.showShort(R.string.check_has_read_private);
                }
            }
        });

        TextView denyText = view.findViewById(R.id.text_deny);
        denyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process instead of just closing the popup, so the app
                // cannot be used without consent.
                System.exit(0);
            }
        });

        TextView contentText = view.findViewById(R.id.text_content);
        String appName = activity.getResources().getString(R.string.privacy_splash_title);
        String privacyPolicy = activity.getResources().getString(R.string.privacy_title);
        String userAgreement = activity.getResources().getString(R.string.user_agreement_title);

        // The content string resource is formatted with the app name as both of its arguments.
        String content = activity.getResources().getString(R.string.privacy_splash_content, appName, appName);
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);

        // The content must contain each title; otherwise indexOf returns -1 and replace receives a
        // negative start. Because each replacement has the same characters, the string's indexes
        // stay valid for the next search. The first and last occurrences become links, any in
        // between stay plain, and a single occurrence is simply replaced twice.
        int pos1 = contentBuilder.toString().indexOf(privacyPolicy);
        contentBuilder.replace(pos1, pos1 + privacyPolicy.length(), createLinkText(activity, privacyPolicy, 1));
        int pos2 = contentBuilder.toString().lastIndexOf(privacyPolicy);
        contentBuilder.replace(pos2, pos2 + privacyPolicy.length(), createLinkText(activity, privacyPolicy, 1));

        int pos3 = contentBuilder.toString().indexOf(userAgreement);
        contentBuilder.replace(pos3, pos3 + userAgreement.length(), createLinkText(activity, userAgreement, 2));
        int pos4 = contentBuilder.toString().lastIndexOf(userAgreement);
        contentBuilder.replace(pos4, pos4 + userAgreement.length(), createLinkText(activity, userAgreement, 2));

        // LinkMovementMethod is what routes touches on the text to the ClickableSpans; without it
        // the links do not respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(contentBuilder);

        View layoutHasRead = view.findViewById(R.id.layout_has_read);
        TextView textHasRead = view.findViewById(R.id.text_has_read);
        String hasReadContent = activity.getResources().getString(R.string.has_read_private, appName);
        final SpannableStringBuilder hasReadBuilder = new SpannableStringBuilder(hasReadContent);
        // In the "has read" line only the first occurrence of each title is turned into a link.
        int pos5 = hasReadBuilder.toString().indexOf(privacyPolicy);
        hasReadBuilder.replace(pos5, pos5 + privacyPolicy.length(), createLinkText(activity, privacyPolicy, 1));
        int pos6 = hasReadBuilder.toString().indexOf(userAgreement);
        hasReadBuilder.replace(pos6, pos6 + userAgreement.length(), createLinkText(activity, userAgreement, 2));

        textHasRead.setMovementMethod(LinkMovementMethod.getInstance());
        textHasRead.setText(hasReadBuilder);
        // Tapping anywhere on the row toggles the checkbox through performClick, so it behaves as
        // if the box itself was tapped.
        layoutHasRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        });

        // The popup is anchored to the activity's content view at 0,0 and, being MATCH_PARENT in
        // both directions, covers the screen.
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
    }
}
