package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

/** Stand-in for the utilcode library (com.blankj:utilcodex), served only as an AAR:  the app's version from the package manager. */
public final class AppUtils {
    public static String getAppVersionName() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
