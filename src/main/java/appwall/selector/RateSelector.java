/*
 * Picks gifts for the rate slot in rounds, using each gift's rate count. A gift can be chosen
 * until its count reaches the configured limit within a round. When all gifts are at the limit,
 * the counts are reset, the first gift starts the next round, and the whole list is
 * batch-reported.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import app.ads.AdStateManager;
import app.config.PermissionUtil;
import app.ringtone.AppUtils;
import app.thread.ThreadPools;
import java.util.ArrayList;
import java.util.Iterator;

public final class RateSelector extends BaseSelector {
    @Override
    public final Object select(ArrayList candidateGifts) {
        if (!AdStateManager.isReady())
            return null;

        int showLimit = PermissionUtil.getLimit("rate");
        if (showLimit == 0 || !AppUtils.isInitialized())
            return null;

        ArrayList filteredGifts = this.selectGifts(candidateGifts, PermissionUtil.getStartIndex("rate"),
                PermissionUtil.getMaxCount("rate"));
        if (filteredGifts.isEmpty())
            return null;

        Iterator iterator = filteredGifts.iterator();
        while (iterator.hasNext()) {
            GiftEntity gift = (GiftEntity) iterator.next();
            // With a limit of 1, a count of 0 passes, while 1 gives 1%2 = 1 and is skipped. Each
            // chosen gift is raised by one and reported individually.
            if (gift.getRateCount() % (showLimit + 1) >= showLimit)
                continue;

            gift.setRateCount(gift.getRateCount() + 1);
            ThreadPools.getExecutor().execute(new RateReportTask(gift));

            return gift;
        }

        // Every gift has reached the limit, so all counts go to 0 and the first gift takes 1 for
        // this showing.
        for (Object obj : filteredGifts) {
            GiftEntity gift = (GiftEntity) obj;
            gift.setRateCount(0);
        }

        GiftEntity selectedGift = (GiftEntity) filteredGifts.get(0);
        selectedGift.setRateCount(1);
        ThreadPools.getExecutor().execute(new RateBatchReportTask(filteredGifts));

        return selectedGift;
    }
}
