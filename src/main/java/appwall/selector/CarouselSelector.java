/*
 * Picks the gift for a rotating carousel slot and remembers each pick in lastGift. select first
 * checks whether the previous gift can simply be kept. Otherwise it builds a pool with the
 * overridden selectGifts, which also requires loaded icons and, when a tag is set, drops gifts
 * whose titles do not match it. It then steps to the pool entry after the previous pick. The
 * result is wrapped in a GiftSelection whose flag is true when the pick differs from the previous
 * one.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import app.config.PermissionUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import visibility.GiftVisibility;

public final class CarouselSelector extends BaseSelector {
  /**
   * When true, the visibility check is bypassed, so only hidden gifts are excluded.
   */
  private final boolean includeAll;
  private final String tag;
  /**
   * The previous pick, which anchors the rotation; getCurrent returns it without selecting again.
   */
  private GiftEntity lastGift;
  /**
   * Set when the start gift is eligible but its icon is not loaded yet. Once the icon loads,
   * lastGift is reset to null so the rotation restarts at index 0, where the start gift now sits.
   */
  private boolean pendingSkip;
  /**
   * While false, a previous gift that is still eligible and still among the candidates is kept.
   * Once true, every call rotates.
   */
  private boolean enabled;

  public CarouselSelector(String tag, boolean includeAll) {
    this.tag = tag;
    this.includeAll = includeAll;
  }

  @Override
  public final Object select(ArrayList candidates) {
    GiftEntity chosen;
    // The sticky path always reports the flag as false, since the gift did not change.
    if (!this.enabled && this.lastGift != null && this.isEligible(this.lastGift) && candidates.contains(this.lastGift)) {
      chosen = this.lastGift;
      return new GiftSelection(chosen, false);
    } else {
      ArrayList pool;
      if (PermissionUtil.getLimit("carousel") != 0) {
        pool = this.selectGifts(candidates, PermissionUtil.getStartIndex("carousel"),
            PermissionUtil.getMaxCount("carousel"));
        if (!pool.isEmpty()) {
          // If the pool is A, B, C and lastGift is B, then indexOf is 1 and the pick is C. With C
          // the pick wraps to (2+1)%3 = 0, which is A. If lastGift is absent from the pool,
          // indexOf gives -1, so the pick is the first entry.
          int index = this.lastGift != null ? (pool.indexOf(this.lastGift) + 1) % pool.size() : 0;
          chosen = (GiftEntity) pool.get(index);
          boolean changed = !Objects.equals(chosen, this.lastGift);
          this.lastGift = chosen;
          return new GiftSelection(chosen, changed);
        }
      }

      // A limit of 0 or an empty pool clears the pick. The flag is then true only if a previous
      // gift existed.
      chosen = null;
      boolean changed = !Objects.equals(chosen, this.lastGift);
      this.lastGift = chosen;
      return new GiftSelection(chosen, changed);
    }
  }

  @Override
  protected final ArrayList selectGifts(ArrayList gifts, int startIndex, int maxCount) {
    // When a tag is set, the configured cap is replaced by 1000, so the cap is not applied before
    // title filtering narrows the list.
    if (this.tag != null || maxCount < 0) {
      maxCount = 1000;
    }

    ArrayList result = new ArrayList();
    if (!(startIndex >= gifts.size() || startIndex < 0)) {
      GiftEntity startGift = (GiftEntity) gifts.get(startIndex);
      if (this.isEligible(startGift)) {
        // A start gift without a loaded icon is left out for now and only marks pendingSkip.
        if (startGift.isIconLoaded()) {
          result.add(startGift);
          if (this.pendingSkip) {
            this.pendingSkip = false;
            this.lastGift = null;
          }
        } else {
          this.pendingSkip = true;
        }
      }
    }

    Iterator iterator = gifts.iterator();

    while (iterator.hasNext()) {
      GiftEntity gift = (GiftEntity) iterator.next();
      // Like the start gift, every other gift must be eligible and have its icon loaded.
      if (gift.getPosition() != startIndex && this.isEligible(gift) && gift.isIconLoaded()) {
        result.add(gift);
        if (result.size() >= maxCount) {
          return result;
        }
      }
    }

    // Filtering happens after collection and removes through the iterator, which keeps the
    // surviving order intact.
    if (this.tag != null && !result.isEmpty()) {
      KeywordMatcher matcher = new KeywordMatcher(this.tag);
      Iterator filterIterator = result.iterator();

      while (filterIterator.hasNext()) {
        GiftEntity entity = (GiftEntity) filterIterator.next();
        if (matcher.excludes(entity)) {
          filterIterator.remove();
        }
      }
    }

    return result;
  }

  /**
   * Hidden gifts are always rejected; visibility matters only when includeAll is false.
   */
  private boolean isEligible(GiftEntity gift) {
    return !gift.isHidden() && (this.includeAll || GiftVisibility.isVisible(gift));
  }

  public final GiftEntity getCurrent() {
    return this.lastGift;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
