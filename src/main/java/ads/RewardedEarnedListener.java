/*
 * Records an earned reward by setting the owner's rewardState to 2, replacing whatever value it
 * held.
 */
package ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

final class RewardedEarnedListener implements OnUserEarnedRewardListener {
    final RewardedAdController owner;

    RewardedEarnedListener(RewardedAdController owner) { this.owner = owner; }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // User earned the reward.
        owner.rewardState = 2;
    }
}
