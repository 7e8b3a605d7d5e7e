package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/** Stand-in for the GDT ad SDK (not served): interstitial ad events. */
public interface UnifiedInterstitialADListener {
    void onNoAD(AdError adError);

    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpened();

    void onADReceive();

    void onRenderFail();

    void onRenderSuccess();

    void onVideoCached();
}
