/*
 * Starts the application: stores the instance and default SharedPreferences in static fields,
 * pre-initialises Umeng analytics, and runs full analytics and ad setup only when the privacy
 * policy has been agreed. The static helpers rely on onCreate having run first. Each start also
 * raises a stored launch counter.
 */
package coding.yu.pythoncompiler;

import app.python.PrivacyPolicyHelper;

import ads.AdManager;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class XApp extends Application {
  private static XApp instance;
  private static SharedPreferences preferences;


  public static void incrementLaunchTimes() {
    SharedPreferences p = getPreferences();
    int times = p.getInt("KEY_LAUNCH_TIMES", 0);
    // The counter starts at 0, so the first launch stores 1; apply writes to disk in the
    // background.
    p.edit().putInt("KEY_LAUNCH_TIMES", ++times).apply();
  }

  public static int getLaunchTimes() {
    return getPreferences().getInt("KEY_LAUNCH_TIMES", 0);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    Utils.init(this);
    UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "_32bit");
    if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
      // 初始化统计
      initUmeng();
    }
    // 自动页面采集
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    // Both SDK setups sit behind the consent check; the public static init methods let them run
    // later, once the user agrees.
    if (PrivacyPolicyHelper.getInstance().isPrivacyAgreed()) {
      // 初始化其他SDK
      initOptionalSdk();
    }
    // Runs whether or not consent was given, so every start is counted.
    incrementLaunchTimes();
  }

  public static void initOptionalSdk() {
    // 初始化流量变现sdk
    AdManager.getInstance().initAds(instance);
  }


  public static void initUmeng() {
    UMConfigure.init(
        instance,
        "YOUR_UMENG_APP_KEY",
        "_32bit",
        UMConfigure.DEVICE_TYPE_PHONE,
        ""
    );
  }


  public static SharedPreferences getPreferences() {
    // Null until onCreate has run.
    return preferences;
  }
}
