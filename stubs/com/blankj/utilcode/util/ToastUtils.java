package com.blankj.utilcode.util;

import android.widget.Toast;

/** Stand-in for the utilcode library (com.blankj:utilcodex), served only as an AAR:  a short toast. */
public final class ToastUtils {
    public static void showShort(int resId) {
        Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show();
    }
}
