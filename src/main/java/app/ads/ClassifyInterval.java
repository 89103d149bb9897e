/*
 * Mutable holder for one classify entry, with a main and an extra count, a banner string and an
 * int flags field. toString prints all five fields.
 */
package app.ads;

public final class ClassifyInterval {
  private int extraCount;
  private String classify;
  private int mainCount;
  private String banner;
  private int flags;

  @Override
  public final String toString() {
    // Only classify is printed in quotes; banner is printed bare, so a null banner shows as null.
    return "ClassifyInterval{classify='" + this.classify + "', mainCount=" + this.mainCount + ", extraCount=" + this.extraCount + ", banner=" + this.banner + ", flags=" + this.flags + "}";
  }

  public final String getClassify() {
    return this.classify;
  }

  public final void setClassify(String classify) {
    this.classify = classify;
  }

  public final int getMainCount() {
    return this.mainCount;
  }

  public final void setMainCount(int mainCount) {
    this.mainCount = mainCount;
  }

  public final int getExtraCount() {
    return this.extraCount;
  }

  public final void setExtraCount(int extraCount) {
    this.extraCount = extraCount;
  }

  public final String getBanner() {
    return this.banner;
  }

  public final void setBanner(String banner) {
    this.banner = banner;
  }

  public final void setFlags(int flags) {
    this.flags = flags;
  }

  public final int getFlags() {
    return this.flags;
  }
}
