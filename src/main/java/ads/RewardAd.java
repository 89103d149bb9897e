/*
 * Abstract BaseAd for rewarded formats, adding getRewardState so callers can check reward
 * progress.
 */
package ads;

import android.app.Application;

/** 管理激励广告的加载逻辑 */
public abstract class RewardAd extends BaseAd {
    protected RewardAd(int index, int size, Application context, String groupName, String admobId) {
        super(index, size, context, groupName, admobId);
    }

    public abstract int getRewardState();
}
