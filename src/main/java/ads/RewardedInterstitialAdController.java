/*
 * Rewarded interstitial form of BaseAd: RewardedInterstitialLoadCallback stores the loaded ad and
 * informs adListener. showAd displays it with a FullScreenCallback and a
 * RewardedInterstitialEarnedListener, and releaseAd detaches the callback and drops the ad.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import app.ads.AdStateManager;

public final class RewardedInterstitialAdController extends RewardAd {

    /**
     * Package-private so the load callback can assign it; null before loading and after releaseAd.
     */
    RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Starts at 0; RewardedInterstitialEarnedListener sets it to 2 when the reward is earned, and
     * getRewardState reports it.
     */
    int rewardState = 0;

    protected RewardedInterstitialAdController(int index, int size, Application context, String groupName, String admobId) {
        super(index, size, context, groupName, admobId);
    }

    @Override public int getAdType() { return 7; }

    @Override
    protected void doLoad(String admobId) {
        RewardedInterstitialAd.load(getContext(), admobId, AdStateManager.createAdRequest(),
                new RewardedInterstitialLoadCallback(this));
    }

    @Override
    protected void releaseAd() {
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.setFullScreenContentCallback(null);
            rewardedInterstitialAd = null;
        }
    }

    @Override
    protected boolean showAd(Activity activity) {
        // A missing ad or activity returns false, leaving state 2 so show can be retried.
        if (this.rewardedInterstitialAd == null || activity == null) return false;
        this.rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenCallback(1, this));
        this.rewardedInterstitialAd.show(activity, new RewardedInterstitialEarnedListener(this));
        return true;
    }

    @Override public int getRewardState() { return rewardState; }
}
