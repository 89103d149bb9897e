/*
 * Routes RewardedInterstitialAd.load results to the controller: the loaded ad is saved in
 * owner.rewardedInterstitialAd before adListener is told, and a failure passes its LoadAdError to
 * adListener.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

final class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
    final RewardedInterstitialAdController owner;

    RewardedInterstitialLoadCallback(RewardedInterstitialAdController owner) { this.owner = owner; }

    @Override
    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        super.onAdLoaded(rewardedInterstitialAd);
        // Saved first, so showAd can find the ad as soon as loading has been reported.
        owner.rewardedInterstitialAd = rewardedInterstitialAd;
        owner.adListener.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        owner.adListener.onAdFailedToLoad(loadAdError);
    }
}
