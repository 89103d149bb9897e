package com.prisario.adv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.AdStateListener;
import ads.AppOpenLifecycleCallbacks;
import ads.BaseAd;
import ads.InterstitialAdController;
import ads.RewardAd;
import ads.cache.AdCacheManager;
import app.ads.AdStateManager;

/** The app's entry to its ads: set up, preload and show them through the ad cache. */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final AdCacheManager cache = new AdCacheManager();
    private boolean initialized;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Once: applies the options and starts watching for the app's return to show the app-open ad. */
    public void init(Context context, AdOptions options) {
        if (initialized) {
            return;
        }
        initialized = true;
        AdStateManager.setActivityFilter(options.getAppOpenAdCallBack());
        AdStateManager.setAdInterceptor(options.getGiftRestartDialogCallBack());
        AdStateManager.putEnabledTypes(options.getClassifyEnable());
        AdStateManager.putTypeFlags(options.getClassifyFirstEnable());
        AdStateManager.putTypeLimits(options.getClassifyMaxCount());
        AdStateManager.setReady();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new AppOpenLifecycleCallbacks());
    }

    public AdCacheManager getAdController() {
        return cache;
    }

    public void loadAds(String... keys) {
        for (String key : keys) {
            load(key);
        }
    }

    public void load(String key) {
        cache.ensureLoaded(key);
    }

    public boolean isReady(String key) {
        return cache.isReady(key);
    }

    /** Shows the app-open ad, if one is loaded. */
    public void show(Activity activity) {
        BaseAd ad = cache.takeAd("ADMOB_APP_OPEN");
        if (ad != null) {
            ad.show(activity);
        }
    }

    /** The interstitial of the key goes to the strategy, if it wants one now; else null. */
    public void showAd(String key, app.theme.ThemeOrCallback strategy) {
        boolean show = strategy.shouldShowInterstitial();
        BaseAd ad = show ? cache.takeAd(key) : null;
        strategy.onInterstitial(ad instanceof InterstitialAdController ? (InterstitialAdController) ad : null, show);
    }

    /** Shows the rewarded ad; the listener hears whether the reward was earned. */
    public void showAd(AdRequest2 request) {
        BaseAd ad = cache.takeAd("ADMOB_VIDEO_REWARD");
        AdRequestListener listener = request.listener;
        if (!(ad instanceof RewardAd)) {
            if (listener != null) listener.onAdResult(0);
            return;
        }
        if (listener != null) listener.onAdStart();
        ad.addListener(new AdStateListener() {
            @Override
            public void onReadyToShow() {
            }

            @Override
            public void onLoaded(boolean loaded) {
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.onAdResult(((RewardAd) ad).getRewardState());
            }

            @Override
            public void onAdOpened() {
            }
        });
        ad.show(request.activity);
    }
}
