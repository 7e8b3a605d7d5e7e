package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Stand-in for the GDT ad SDK (not served): splash ad events. */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADClicked();

    void onADExposure();

    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onADTick(long millisUntilFinished);
}
