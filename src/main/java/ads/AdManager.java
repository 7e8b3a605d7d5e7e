package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import coding.yu.pythoncompiler.ui.SplashActivity;

/**
 * Routes every ad call to one provider. Each call but releaseRewardVideo is gated by an AdConfig
 * switch, so when a slot is disabled the call does nothing and its callback is never reached.
 */
public class AdManager {
    private static volatile AdManager sInstance;
    private AdProvider provider;

    private AdManager() {
        provider = new GdtAdProvider();
    }

    /**
     * Double-checked locking. sInstance is volatile, so a thread that skips the lock still sees a
     * fully built instance.
     */
    public static AdManager getInstance() {
        if (sInstance == null) {
            synchronized (AdManager.class) {
                if (sInstance == null) {
                    sInstance = new AdManager();
                }
            }
        }
        return sInstance;
    }

    public void initAds(Context context) {
        if (AdConfig.getInstance().isRemoteConfigEnabled()) {
            provider.initSdk(context);
        }
    }

    public void loadRewardVideo(Context context, AdCallback callback) {
        if (AdConfig.getInstance().isSettingsAdEnabled()) {
            provider.loadRewardVideo(context, callback);
        }
    }

    public void showRewardVideo(Activity activity) {
        if (AdConfig.getInstance().isSettingsAdEnabled()) {
            provider.showRewardVideo(activity);
        }
    }

    /**
     * Not gated: a reward video loaded while the settings slot was on is released even after a
     * config fetch has turned that slot off.
     */
    public void releaseRewardVideo() {
        provider.releaseRewardVideo();
    }

    public void loadInterstitial(Activity activity, AdCallback callback) {
        if (AdConfig.getInstance().isMainAdEnabled()) {
            provider.loadInterstitial(activity, callback);
        }
    }

    public void showInterstitial(Activity activity) {
        if (AdConfig.getInstance().isMainAdEnabled()) {
            provider.showInterstitial(activity);
        }
    }

    public void showBanner(Activity activity, ViewGroup container, AdCallback callback) {
        if (AdConfig.getInstance().isAboutAdEnabled()) {
            provider.showBanner(activity, container, callback);
        }
    }

    /**
     * This must run before fetchAndShowSplash, which does nothing until the provider holds a
     * splash ad.
     */
    public void showSplash(SplashActivity activity, ViewGroup container, AdCallback callback) {
        if (AdConfig.getInstance().isSplashAdEnabled()) {
            provider.showSplash(activity, container, callback);
        }
    }

    public void fetchAndShowSplash(SplashActivity activity, ViewGroup container) {
        if (AdConfig.getInstance().isSplashAdEnabled()) {
            provider.fetchAndShowSplash(activity, container);
        }
    }

    public void dispatchLifecycleEvent(SplashActivity activity, String event) {
        if (AdConfig.getInstance().isSplashAdEnabled()) {
            provider.dispatchLifecycleEvent(activity, event);
        }
    }
}
