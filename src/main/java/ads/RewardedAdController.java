/*
 * Rewarded form of BaseAd: RewardedLoadCallback stores the loaded ad, and showAd attaches
 * RewardedFullScreenCallback and RewardedEarnedListener. These set rewardState to 1 when shown and
 * to 2 when the reward is earned, and releaseAd detaches the callback and drops the ad.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.AdStateManager;

/** 管理激励广告的加载逻辑 */
public final class RewardedAdController extends RewardAd {
    RewardedAd rewardedAd; // 加载成功的广告
    int rewardState = 0; // 激励状态：0未展示，1已展示，2已获得奖励

    protected RewardedAdController(int index, int size, Application context, String groupName, String admobId) {
        super(index, size, context, groupName, admobId);
    }

    @Override public int getAdType() { return 5; }

    @Override
    protected void doLoad(String admobId) {
        RewardedAd.load(getContext(), admobId, AdStateManager.createAdRequest(), new RewardedLoadCallback(this));
    }

    @Override
    protected void releaseAd() {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    @Override
    protected boolean showAd(Activity activity) {
        // Without a loaded ad or an activity this returns false, leaving state 2 so show can be
        // retried.
        if (rewardedAd == null || activity == null) return false;
        rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(this));
        rewardedAd.show(activity, new RewardedEarnedListener(this));
        return true;
    }

    @Override public int getRewardState() { return rewardState; }
}
