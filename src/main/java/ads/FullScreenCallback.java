/*
 * Sends full-screen content events to one of two owners, chosen by type: type 0 casts the owner to
 * AppOpenAdManager and every other type casts it to RewardedInterstitialAdController. For app-open
 * ads it also raises AdStateManager's ignore-limit flag when the ad shows and lowers it on dismiss
 * or a failed show.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.AdStateManager;

final class FullScreenCallback extends FullScreenContentCallback {

    /**
     * Chooses the cast used in every callback, so it must match the owner's real class or a
     * ClassCastException follows.
     */
    public int type;

    final BaseAd owner;


    public FullScreenCallback(AppOpenAdManager owner) {
        this(0, owner);
        this.type = 0;
    }

    public FullScreenCallback(int i, BaseAd baseAd) {
        super();
        this.type = i;
        this.owner = baseAd;
    }

    public final void onAdDismissedFullScreenContent() {
        switch (this.type) {
            case 0:
                AdStateManager.setIgnoreLimit(false);
                ((AppOpenAdManager) this.owner).adListener.onAdClosed();
                return;
            default:
                super.onAdDismissedFullScreenContent();
                ((RewardedInterstitialAdController) this.owner).adListener.onAdClosed();
                return;
        }
    }

    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (this.type) {
            case 0:
                // A failed show reaches the app-open listener as a close, the same as a dismiss.
                AdStateManager.setIgnoreLimit(false);
                ((AppOpenAdManager) this.owner).adListener.onAdClosed();
                return;
            default:
                super.onAdFailedToShowFullScreenContent(adError);
                ((RewardedInterstitialAdController) this.owner).adListener.onAdClosed();
                return;
        }
    }

    public final void onAdShowedFullScreenContent() {
        switch (this.type) {
            case 0:
                AdStateManager.setIgnoreLimit(true);
                ((AppOpenAdManager) this.owner).adListener.onAdOpened();
                return;
            default:
                super.onAdShowedFullScreenContent();
                RewardedInterstitialAdController rewardedInterstitialAdController = (RewardedInterstitialAdController) this.owner;
                // rewardState is set to 1 before onAdOpened runs, so the listener already sees the
                // new value.
                rewardedInterstitialAdController.rewardState = 1;
                rewardedInterstitialAdController.adListener.onAdOpened();
                return;
        }
    }
}
