/*
 * Supplies the default filter that selectors use to build an ordered, capped list of showable
 * gifts. The gift at the configured start index goes first, followed by every other gift in list
 * order. Hidden or not-visible gifts are skipped, and collection stops once the count cap is
 * reached.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Iterator;
import strategy.SelectionStrategy;
import visibility.GiftVisibility;

public abstract class BaseSelector implements SelectionStrategy {
    protected ArrayList selectGifts(ArrayList gifts, int startIndex, int maxCount) {
        // A negative cap means no cap was configured, so 1000 is used in its place.
        if (maxCount < 0) {
            maxCount = 1000;
        }

        ArrayList result = new ArrayList();

        // An out-of-range start index only skips the lead slot; the scan below still runs.
        if (!(startIndex >= gifts.size() || startIndex < 0)) {
            GiftEntity startGift = (GiftEntity) gifts.get(startIndex);
            if (!startGift.isHidden() && GiftVisibility.isVisible(startGift)) {
                result.add(startGift);
                if (result.size() >= maxCount) {
                    return result;
                }
            }
        }

        Iterator iterator = gifts.iterator();

        while (iterator.hasNext()) {
            GiftEntity gift = (GiftEntity) iterator.next();
            // The lead gift is recognized by its position field equaling startIndex, not by
            // identity. For example, with five gifts, startIndex 2 and maxCount 3, the result is
            // gift 2, gift 0, gift 1.
            if (gift.getPosition() == startIndex || gift.isHidden() || !GiftVisibility.isVisible(gift)) {
                continue;
            }

            result.add(gift);
            if (result.size() >= maxCount) {
                break;
            }
        }

        return result;
    }
}
