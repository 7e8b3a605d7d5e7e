package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/** Stand-in for the GDT ad SDK (not served): records its set-up; every load it is asked for answers "no ad" on the main thread. */
public class GDTAdSdk {
    public static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** Posts the no-ad answer to the main thread, as the SDK delivers its callbacks. */
    public static void answerNoAd(java.util.function.Consumer<AdError> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new AdError(5004, "No ad to show")));
    }
}
