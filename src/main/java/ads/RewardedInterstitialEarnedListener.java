/*
 * Records that the user earned the reward by setting the owner's rewardState to 2, which
 * getRewardState then reports.
 */
package ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

final class RewardedInterstitialEarnedListener implements OnUserEarnedRewardListener {
    final RewardedInterstitialAdController owner;

    RewardedInterstitialEarnedListener(RewardedInterstitialAdController owner) { this.owner = owner; }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // User earned the reward.
        owner.rewardState = 2;
    }
}
