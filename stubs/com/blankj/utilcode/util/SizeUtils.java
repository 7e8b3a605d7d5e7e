package com.blankj.utilcode.util;

/** Stand-in for the utilcode library (com.blankj:utilcodex), served only as an AAR:  dp to pixels at the device's density. */
public final class SizeUtils {
    public static int dp2px(float dpValue) {
        float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
