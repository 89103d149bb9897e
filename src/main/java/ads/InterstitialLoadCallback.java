/*
 * Routes InterstitialAd.load results to the controller: a loaded ad is stored in
 * owner.interstitialAd, and a failure passes its LoadAdError to adListener.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** 监听插页广告加载回调 */
final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdController owner;

    InterstitialLoadCallback(InterstitialAdController owner) { this.owner = owner; }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // Stored before adListener is told, so showAd finds the ad once loading has been reported.
        owner.interstitialAd = interstitialAd;
        owner.adListener.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        owner.adListener.onAdFailedToLoad(loadAdError);
    }
}
