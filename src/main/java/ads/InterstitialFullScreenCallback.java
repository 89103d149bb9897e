/*
 * Forwards an interstitial's full-screen events to its controller's adListener: dismissal and
 * failure to show both report onAdClosed, and showing reports onAdOpened.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** 监听插页广告全屏内容回调 */
final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    final InterstitialAdController owner;

    InterstitialFullScreenCallback(InterstitialAdController owner) { this.owner = owner; }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        owner.adListener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A show failure takes the same closing path as a normal dismissal.
        super.onAdFailedToShowFullScreenContent(adError);
        owner.adListener.onAdClosed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        owner.adListener.onAdOpened();
    }
}
