package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/** Stand-in for the GDT ad SDK (not served): reward video events. */
public interface RewardVideoADListener {
    void onError(AdError adError);

    void onADClick();

    void onADClose();

    void onADExpose();

    void onADLoad();

    void onADShow();

    void onReward(Map map);

    void onVideoCached();

    void onVideoComplete();
}
