/*
 * Returns, as a raw list, every non-hidden gift whose position is at or after the configured wall
 * start index, in input order. It ignores visibility, limits and counts, and does not use the
 * inherited selectGifts.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import app.config.PermissionUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final class WallSelector extends BaseSelector {
  @Override
  public final Object select(ArrayList gifts) {
    int startIndex = PermissionUtil.getStartIndex("wall");
    ArrayList filtered = new ArrayList();
    Iterator iterator = gifts.iterator();

    while (iterator.hasNext()) {
      GiftEntity gift = (GiftEntity) iterator.next();
      if (gift.getPosition() >= startIndex && !gift.isHidden()) {
        filtered.add(gift);
      }
    }

    return filtered;
  }
}
