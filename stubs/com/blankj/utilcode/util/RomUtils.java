package com.blankj.utilcode.util;

import android.os.Build;

/** Stand-in for the utilcode library (com.blankj:utilcodex), served only as an AAR:  tells the ROM from the device's brand and maker. */
public final class RomUtils {
    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    private static boolean is(String name) {
        return name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
