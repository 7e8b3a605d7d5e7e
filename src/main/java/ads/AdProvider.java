/*
 * Contract between AdManager and an ad SDK, with one method per ad action: SDK setup, a splash ad
 * built by showSplash and then shown by fetchAndShowSplash, lifecycle events for the splash
 * screen, a loaded reward video, an interstitial and a banner.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import coding.yu.pythoncompiler.ui.SplashActivity;

public interface AdProvider {
    void showSplash(SplashActivity activity, ViewGroup container, AdCallback callback);

    void loadRewardVideo(Context context, AdCallback callback);

    void showRewardVideo(Activity activity);

    void releaseRewardVideo();

    void loadInterstitial(Activity activity, AdCallback callback);

    void showInterstitial(Activity activity);

    void initSdk(Context context);

    void showBanner(Activity activity, ViewGroup container, AdCallback callback);

    void fetchAndShowSplash(SplashActivity activity, ViewGroup container);

    void dispatchLifecycleEvent(SplashActivity activity, String event);
}
