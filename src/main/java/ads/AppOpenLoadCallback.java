/*
 * Receives the result of AppOpenAd.load for one AppOpenAdManager. On success it stores the ad and
 * its load time on the owner; in both cases it forwards the outcome to the owner's adListener.
 */
package ads;

import android.os.SystemClock;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    final AppOpenAdManager owner;

    AppOpenLoadCallback(AppOpenAdManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        long time = SystemClock.elapsedRealtime();

        AppOpenAdManager owner = this.owner;
        // loadedAt and appOpenAd are set before the listener is told of the load, so getState and
        // the show path already see them.
        owner.loadedAt = time;
        owner.appOpenAd = ad;
        owner.adListener.onAdLoaded();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        this.owner.adListener.onAdFailedToLoad(adError);
    }
}
