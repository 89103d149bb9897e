package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** 监听激励广告全屏内容回调 */
final class RewardedFullScreenCallback extends FullScreenContentCallback {
    final RewardedAdController owner;

    RewardedFullScreenCallback(RewardedAdController owner) { this.owner = owner; }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        super.onAdDismissedFullScreenContent();
        owner.adListener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        super.onAdFailedToShowFullScreenContent(adError);
        // A failure to show is reported to adListener as a close, the same as a dismissal.
        owner.adListener.onAdClosed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        super.onAdShowedFullScreenContent();
        // Marks the ad as shown before adListener hears of the open; the earned listener may later
        // raise it to 2.
        owner.rewardState = 1;
        owner.adListener.onAdOpened();
    }
}
