/*
 * Chooses the first filtered gift whose sidebar count is below the configured limit for the
 * current round. Unlike the other counting selectors, it never increments a count or reports a
 * single pick. Only when every gift is at the limit does it reset all counts to 0, queue a batch
 * report and return the first gift.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import app.config.PermissionUtil;
import app.thread.ThreadPools;
import java.util.ArrayList;
import java.util.Iterator;

public final class SidebarSelector extends BaseSelector {
    @Override
    public final Object select(ArrayList candidateGifts) {
        int showLimit = PermissionUtil.getLimit("sidebar");
        if (showLimit == 0)
            return null;

        ArrayList filteredGifts = this.selectGifts(candidateGifts, PermissionUtil.getStartIndex("sidebar"),
                PermissionUtil.getMaxCount("sidebar"));
        if (filteredGifts.isEmpty())
            return null;

        Iterator iterator = filteredGifts.iterator();
        while (iterator.hasNext()) {
            GiftEntity gift = (GiftEntity) iterator.next();
            // Since the count is not advanced here, repeated calls return the same gift until its
            // sidebar count changes.
            if (gift.getSidebarCount() % (showLimit + 1) >= showLimit)
                continue;

            return gift;
        }

        // The first gift is returned with its count left at 0, not 1 as in the rate and
        // interstitial selectors.
        for (Object obj : filteredGifts) {
            GiftEntity gift = (GiftEntity) obj;
            gift.setSidebarCount(0);
        }

        GiftEntity selectedGift = (GiftEntity) filteredGifts.get(0);
        ThreadPools.getExecutor().execute(new SidebarBatchReportTask(filteredGifts));

        return selectedGift;
    }
}
