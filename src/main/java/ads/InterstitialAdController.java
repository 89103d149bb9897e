/*
 * Interstitial form of BaseAd: doLoad requests an InterstitialAd whose InterstitialLoadCallback
 * stores it and informs adListener. showAd displays it in an Activity with an
 * InterstitialFullScreenCallback attached, and releaseAd detaches that callback and drops the ad.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdStateManager;

/** 管理普通插页式广告的加载逻辑 */
public final class InterstitialAdController extends BaseAd {
    /**
     * Package-private so InterstitialLoadCallback can assign it; null before loading and after
     * releaseAd.
     */
    InterstitialAd interstitialAd; // 加载成功的广告

    protected InterstitialAdController(int index, int size, Application context, String groupName, String admobId) {
        super(index, size, context, groupName, admobId);
    }

    @Override public int getAdType() { return 2; }

    @Override
    protected void doLoad(String admobId) {
        InterstitialAd.load(getContext(), admobId, AdStateManager.createAdRequest(), new InterstitialLoadCallback(this));
    }

    @Override
    protected void releaseAd() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
    }

    @Override
    protected boolean showAd(Activity activity) {
        if (interstitialAd == null || activity == null) return false;
        // Attached before show so opening, dismissal and show failure all reach adListener.
        interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
        interstitialAd.show(activity);
        AdStateManager.noop();
        // True means show was requested, not that the ad opened; BaseAd.show then moves to state
        // 4.
        return true;
    }
}
