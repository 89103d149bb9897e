/*
 * Passes the AdListener events of an ad view to a BaseAd: load success or failure goes to
 * onLoaded, open goes to markOpened and close goes to close.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.log.AppLog;

final class BannerListener extends AdListener {

    final BaseAd owner;

    BannerListener(BaseAd owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAdClosed() {
        this.owner.close();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        boolean inCompany = AppLog.inCompany;
        // The error details in adError are dropped; the owner only receives false.
        this.owner.onLoaded(false);
    }

    @Override
    public final void onAdLoaded() {
        this.owner.onLoaded(true);
    }

    @Override
    public final void onAdOpened() {
        this.owner.markOpened();
    }
}
