/*
 * Picks interstitial gifts in rounds. Each gift in the filtered list may be shown up to the
 * configured limit per round, tracked in its interstitial count. When every gift has reached the
 * limit, all counts are reset and the round restarts at the first gift, with a batch report for
 * the whole list.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import app.ads.AdStateManager;
import app.config.PermissionUtil;
import app.ringtone.AppUtils;
import app.thread.ThreadPools;
import appwall.AppState;
import java.util.ArrayList;
import java.util.Iterator;

public final class InterstitialSelector extends BaseSelector {
    @Override
    public final Object select(ArrayList candidateGifts) {
        // Interstitials require the ad state to be ready, ad type 2 to be enabled and the
        // interstitial flag to be on in the app config.
        if (!AdStateManager.isReady() || !AdStateManager.isTypeEnabled(2)
                || !AppState.getInstance().getConfig().isInterstitialEnable())
            return null;

        int showLimit = PermissionUtil.getLimit("interstitial");
        if (showLimit == 0 || !AppUtils.isInitialized())
            return null;

        ArrayList filteredGifts = this.selectGifts(candidateGifts, PermissionUtil.getStartIndex("interstitial"),
                PermissionUtil.getMaxCount("interstitial"));
        if (filteredGifts.isEmpty())
            return null;

        Iterator iterator = filteredGifts.iterator();
        while (iterator.hasNext()) {
            GiftEntity gift = (GiftEntity) iterator.next();
            // With a limit of 2, counts 0 and 1 pass, while 2 gives 2%3 = 2 and is skipped.
            // Because of the modulo, a count of 3 gives 0 and would pass again.
            if (gift.getInterstitialCount() % (showLimit + 1) >= showLimit)
                continue;

            gift.setInterstitialCount(gift.getInterstitialCount() + 1);
            ThreadPools.getExecutor().execute(new InterstitialReportTask(gift));

            return gift;
        }

        // Reached only when every gift is at the limit. The counts are cleared, the first gift
        // gets 1 for this showing, and the full list is reported in one batch.
        for (Object obj : filteredGifts) {
            GiftEntity gift = (GiftEntity) obj;
            gift.setInterstitialCount(0);
        }

        GiftEntity selectedGift = (GiftEntity) filteredGifts.get(0);
        selectedGift.setInterstitialCount(1);
        ThreadPools.getExecutor().execute(new InterstitialBatchReportTask(filteredGifts));

        return selectedGift;
    }
}
