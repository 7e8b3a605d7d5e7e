package com.blankj.utilcode.util;

/** Stand-in for the utilcode library (com.blankj:utilcodex), served only as an AAR:  the app's cache and files folders. */
public final class PathUtils {
    public static String getInternalAppCachePath() {
        return Utils.getApp().getCacheDir().getAbsolutePath();
    }

    public static String getInternalAppFilesPath() {
        return Utils.getApp().getFilesDir().getAbsolutePath();
    }
}
