/*
 * Routes RewardedAd.load results to the controller: a loaded ad goes into owner.rewardedAd, and a
 * failure passes its LoadAdError to adListener.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/** 监听激励广告加载回调 */
final class RewardedLoadCallback extends RewardedAdLoadCallback {
    final RewardedAdController owner;

    RewardedLoadCallback(RewardedAdController owner) { this.owner = owner; }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        // Stored before adListener.onAdLoaded, so showAd finds the ad once success is reported.
        owner.rewardedAd = rewardedAd;
        owner.adListener.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        owner.adListener.onAdFailedToLoad(loadAdError);
    }
}
