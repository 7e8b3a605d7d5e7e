package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/** Stand-in for the GDT ad SDK (not served): banner ad events. */
public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADReceive();
}
