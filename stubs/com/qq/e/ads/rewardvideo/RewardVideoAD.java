package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

/** Stand-in for the GDT ad SDK (not served): a reward video slot that never has an ad. */
public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.answerNoAd(listener::onError);
    }

    public void showAD() {
        GDTAdSdk.answerNoAd(listener::onError);
    }
}
