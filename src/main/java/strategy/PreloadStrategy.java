/*
 * Walks the list circularly from just after the given gift and stops at the first other gift that
 * has a poster and is not hidden. When containsSelf is set and the gift has a poster, the gift
 * leads the result, so the result holds at most two gifts.
 */
package strategy;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;

/** The gift after the given one (and, if asked, the given one) whose poster should be fetched ahead. */
public final class PreloadStrategy implements SelectionStrategy {
    private final GiftEntity gift;
    private final boolean containsSelf;

    public PreloadStrategy(GiftEntity gift, boolean containsSelf) {
        this.gift = gift;
        this.containsSelf = containsSelf;
    }

    @Override
    public Object select(ArrayList gifts) {
        ArrayList<GiftEntity> result = new ArrayList<>();
        if (containsSelf && gift != null && gift.getPosterPath() != null) {
            result.add(gift);
        }
        // An absent gift gives indexOf -1, so the walk starts at 0: with 3 gifts it checks indexes
        // 0, 1 and 2. An empty list skips the loop.
        int start = gifts.indexOf(gift);
        for (int i = 1; i <= gifts.size(); i++) {
            GiftEntity next = (GiftEntity) gifts.get((start + i) % gifts.size());
            if (next != gift && next.getPosterPath() != null && !next.isHidden()) {
                result.add(next);
                break;
            }
        }
        return result;
    }
}
