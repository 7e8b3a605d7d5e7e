/*
 * Implements AdProvider on top of the ad SDK and holds at most one instance of each ad kind, so
 * each new load replaces the previous one. The splash flow runs in order: showSplash builds the ad
 * and its listener, fetchAndShowSplash puts it in the container, and the splash activity forwards
 * its lifecycle events to dispatchLifecycleEvent. splashState links the listener to those events,
 * so that after a click, leaving the app and coming back starts the launch instead of the dismiss
 * callback. The nested listener classes give empty bodies for the SDK callbacks, so a caller
 * overrides only the ones it needs.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import coding.yu.pythoncompiler.ui.SplashActivity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtAdProvider implements AdProvider {
    /**
     * Set by showSplash. fetchAndShowSplash does nothing while it is still null.
     */
    private SplashAD splashAd;
    private RewardVideoAD rewardVideoAd;
    private UnifiedInterstitialAD interstitialAd;
    private UnifiedBannerView bannerView;
    // 0: idle, 1: splash clicked, 2: paused after click, 3: resumed after click
    private int splashState = 0;

    @Override
    public void showSplash(final SplashActivity activity, ViewGroup ll_ad, AdCallback callback) {
        // Reset so a click recorded for an earlier splash does not change how this one is
        // dismissed.
        splashState = 0;
        splashAd =
                new SplashAD(
                        activity,
                        "YOUR_SPLASH_POS_ID",
                        new SimpleSplashADListener(callback) {
                            @Override
                            public void onADDismissed() {
                                // While the state is 2 (clicked, then paused), dismissal is
                                // ignored and onResume starts the launch instead. A dismissal in
                                // state 0, 1 or 3 launches at once.
                                if (activity.isDestroyed() || splashState == 2) {
                                    return;
                                }
                                activity.scheduleLaunch(0L);
                            }

                            @Override
                            public void onNoAD(final AdError adError) {
                                if (activity.isDestroyed()) {
                                    return;
                                }
                                // When there is no ad, the launch still happens, after 1500 ms,
                                // unless the splash screen is already gone.
                                activity.scheduleLaunch(1500L);
                            }

                            @Override
                            public void onADClicked() {
                                // The pause that normally follows a click moves this on to 2 in
                                // dispatchLifecycleEvent.
                                splashState = 1;
                            }
                        },
                        2000);
    }

    @Override
    public void loadRewardVideo(Context context, AdCallback callback) {
        rewardVideoAd =
                new RewardVideoAD(context, "YOUR_REWARD_VIDEO_POS_ID", new SimpleRewardVideoADListener(), false);
        rewardVideoAd.loadAD();
    }

    @Override
    public void showRewardVideo(Activity activity) {
        // Null before any load and after releaseRewardVideo, in which case nothing is shown.
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.showAD();
    }

    @Override
    public void releaseRewardVideo() {
        // Only drops the reference, so showRewardVideo does nothing until the next load.
        rewardVideoAd = null;
    }

    @Override
    public void loadInterstitial(Activity activity, AdCallback callback) {
        // The previous interstitial is closed and destroyed first, so only one stays alive.
        destroyInterstitial();
        interstitialAd = new UnifiedInterstitialAD(activity, "YOUR_INTERSTITIAL_POS_ID", new SimpleInterstitialADListener(callback));
        interstitialAd.loadAD();
    }

    @Override
    public void showInterstitial(Activity activity) {
        // Calls made before the SDK reports the ad as valid, or before any load, do nothing.
        if (interstitialAd != null && interstitialAd.isValid()) {
            interstitialAd.show();
        }
    }

    @Override
    public void initSdk(Context context) {
        GDTAdSdk.init(context, "YOUR_GDT_APP_ID");
    }

    @Override
    public void showBanner(Activity activity, ViewGroup container, AdCallback callback) {
        // The old banner is removed from its parent first, so repeated calls do not stack banners
        // in the container.
        destroyBanner();
        bannerView = new UnifiedBannerView(activity, "YOUR_BANNER_POS_ID", new SimpleBannerADListener());
        container.addView(bannerView);
        bannerView.loadAD();
    }

    @Override
    public void fetchAndShowSplash(SplashActivity activity, ViewGroup ll_ad) {
        // Requires an earlier showSplash. Without one, the call is silently skipped.
        if (splashAd == null) {
            return;
        }
        splashAd.fetchAndShowIn(ll_ad);
    }

    @Override
    public void dispatchLifecycleEvent(SplashActivity activity, String event) {
        // These lifecycle events are accepted and ignored.
        if (TextUtils.equals(event, "onCreate")
                || TextUtils.equals(event, "onDestroy")
                || TextUtils.equals(event, "onStart")
                || TextUtils.equals(event, "onStop")
                || TextUtils.equals(event, "onRestart")) {
        } else if (TextUtils.equals(event, "onResume")) {
            // Trace: click gives 1, onPause gives 2, onResume gives 3 and an immediate launch. A
            // resume without a preceding click and pause does nothing.
            if (splashState == 2) {
                splashState = 3;
                activity.scheduleLaunch(0L);
            }
        } else if (TextUtils.equals(event, "onPause")) {
            // Only the first pause after a click advances the state. Later pauses leave it
            // unchanged.
            if (splashState == 1) {
                splashState = 2;
            }
        }
    }

    public void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public void destroyBanner() {
        if (bannerView != null) {
            ViewParent parent = bannerView.getParent();
            // The parent can be null if the view was already detached from its container.
            if (parent != null) {
                ((ViewGroup) parent).removeView(bannerView);
            }
            // Any error from destroy is swallowed, so bannerView is still cleared and showBanner
            // can create a fresh one.
            try {
                bannerView.destroy();
            } catch (Throwable ignored) {
            }
            bannerView = null;
        }
    }

    public static class SimpleInterstitialADListener implements UnifiedInterstitialADListener {
        public SimpleInterstitialADListener(AdCallback callback) {
        }

        @Override
        public void onNoAD(AdError adError) {
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADReceive() {
        }

        @Override
        public void onRenderFail() {
        }

        @Override
        public void onRenderSuccess() {
        }

        @Override
        public void onVideoCached() {
        }
    }

    public static class SimpleRewardVideoADListener implements RewardVideoADListener {
        @Override
        public void onError(AdError adError) {
        }

        @Override
        public void onADClick() {
        }

        @Override
        public void onADClose() {
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onADLoad() {
        }

        @Override
        public void onADShow() {
        }

        @Override
        public void onReward(Map map) {
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onVideoComplete() {
        }
    }

    public static class SimpleBannerADListener implements UnifiedBannerADListener {
        @Override
        public void onNoAD(AdError adError) {
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADReceive() {
        }
    }

    /**
     * Left abstract, so the remaining SplashADListener callbacks, such as dismissal, no-ad and
     * click, are supplied by the anonymous subclass in showSplash. The four given here do nothing.
     */
    public abstract static class SimpleSplashADListener implements SplashADListener {
        public SimpleSplashADListener(AdCallback callback) {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
        }

        @Override
        public void onADPresent() {
        }

        @Override
        public void onADTick(long millisUntilFinished) {
        }
    }
}
