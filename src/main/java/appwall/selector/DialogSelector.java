/*
 * Chooses one gift for a dialog. After the readiness and config checks, it builds a reordered,
 * capped, visibility-filtered list and returns the first gift whose show count is still below the
 * configured limit. When recordImpressions is set, the chosen gift's show count is increased and a
 * dialog report is queued on a background executor. It returns null whenever nothing qualifies.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import app.ads.AdStateManager;
import app.config.PermissionUtil;
import app.ringtone.AppUtils;
import app.thread.ThreadPools;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import visibility.GiftVisibility;

public final class DialogSelector extends BaseSelector {
    /**
     * When false, selection leaves show counts unchanged and queues no report.
     */
    private final boolean recordImpressions;

    public DialogSelector(boolean recordImpressions) {
        this.recordImpressions = recordImpressions;
    }

    @Override
    public final Object select(ArrayList candidateGifts) {
        if (!AdStateManager.isReady())
            return null;

        int showLimit = PermissionUtil.getLimit("dialog");
        // A limit of 0 disables dialogs altogether.
        if (showLimit == 0 || !AppUtils.isInitialized())
            return null;

        ArrayList filteredGifts = this.selectGifts(candidateGifts, PermissionUtil.getStartIndex("dialog"),
                PermissionUtil.getMaxCount("dialog"));
        if (filteredGifts.isEmpty())
            return null;

        Iterator iterator = filteredGifts.iterator();
        while (iterator.hasNext()) {
            GiftEntity gift = (GiftEntity) iterator.next();
            // With a limit of 3, a gift at showCount 3 is skipped and one at 2 is chosen and
            // raised to 3. Counts are never reset here, so each gift is offered at most limit
            // times.
            if (gift.getShowCount() >= showLimit)
                continue;

            if (this.recordImpressions) {
                gift.setShowCount(gift.getShowCount() + 1);
                // Kind 0 makes the task report under the "dialog" source.
                ThreadPools.getExecutor().execute(new ShowReportTask(gift, 0));
            }

            return gift;
        }

        return null;
    }

    /**
     * Unlike the base version, the start gift is moved to the front of a copy, so it can never
     * appear twice. The cap is also applied to gifts examined before filtering, not to gifts kept.
     */
    @Override
    protected final ArrayList selectGifts(ArrayList gifts, int startIndex, int maxCount) {
        if (maxCount < 0) {
            maxCount = 1000;
        }

        ArrayList result = new ArrayList();
        // Working on a LinkedList copy keeps the caller's list unchanged by the remove and insert
        // below.
        LinkedList remaining = new LinkedList(gifts);

        if (!(startIndex >= gifts.size() || startIndex < 0)) {
            GiftEntity startGift = (GiftEntity) remaining.remove(startIndex);
            remaining.add(0, startGift);
        }

        // With 10 gifts, maxCount 4 and startIndex 6, gifts 6, 0, 1 and 2 are examined. Any of
        // them that are hidden or invisible are dropped, so the result may hold fewer than 4.
        int limit = Math.min(maxCount, remaining.size());

        for (int i = 0; i < limit; ++i) {
            GiftEntity gift = (GiftEntity) remaining.get(i);
            if (!gift.isHidden() && GiftVisibility.isVisible(gift)) {
                result.add(gift);
            }
        }

        return result;
    }
}
