/*
 * Matches gift titles against a pattern that may carry a % wildcard at either end. excludes
 * reports the gifts that do not match, and CarouselSelector uses it to drop gifts whose titles do
 * not fit its tag.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

final class KeywordMatcher {
  /**
   * 0 means an exact match, 1 a prefix, 2 a suffix and 3 a substring; the stored pattern has its %
   * signs stripped.
   */
  private final int matchMode;
  private final String pattern;

  // A leading and/or trailing "%" acts as a wildcard.
  public KeywordMatcher(String rawPattern) {
    boolean startsWithStar = rawPattern.startsWith("%");
    boolean endsWithStar = rawPattern.endsWith("%");
    // A pattern of "%ab%" becomes mode 3 with "ab". A lone "%" fails the length check and falls to
    // mode 2 with an empty pattern, which every title ends with.
    if (startsWithStar && endsWithStar && rawPattern.length() > 1) {
      this.matchMode = 3;
      this.pattern = rawPattern.substring(1, rawPattern.length() - 1);
    } else if (startsWithStar) {
      this.matchMode = 2;
      this.pattern = rawPattern.substring(1);
    } else if (endsWithStar) {
      this.matchMode = 1;
      this.pattern = rawPattern.substring(0, rawPattern.length() - 1);
    } else {
      this.matchMode = 0;
      this.pattern = rawPattern;
    }
  }

  public final boolean excludes(Object giftObj) {
    GiftEntity gift = (GiftEntity) giftObj;
    // A gift with no title is always excluded, whatever the pattern.
    if (gift.getTitle() == null) {
      return true;
    }
    boolean matches;
    switch (this.matchMode) {
      case 0:
        matches = gift.getTitle().equals(this.pattern);
        break;
      case 1:
        matches = gift.getTitle().startsWith(this.pattern);
        break;
      case 2:
        matches = gift.getTitle().endsWith(this.pattern);
        break;
      case 3:
        matches = gift.getTitle().contains(this.pattern);
        break;
      default:
        return true;
    }
    return !matches;
  }
}
