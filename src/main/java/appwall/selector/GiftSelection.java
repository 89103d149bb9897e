/*
 * Pairs a selected gift, which may be null, with a flag that CarouselSelector sets true when the
 * pick differs from its previous one.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

public final class GiftSelection {
  GiftEntity gift;
  boolean fallback;

  public GiftSelection(GiftEntity gift, boolean fallback) {
    this.gift = gift;
    this.fallback = fallback;
  }

  public final GiftEntity getGift() {
    return this.gift;
  }

  public final boolean isFallback() {
    return this.fallback;
  }
}
