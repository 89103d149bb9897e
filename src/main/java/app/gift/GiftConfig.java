/*
 * Per-type gift display settings: a start index, a show count and a limit. forType fills them from
 * the type name, and the setters can change them afterwards.
 */
package app.gift;

public final class GiftConfig {
    private int mStartIndex;
    private int mShowCount;
    private int mLimit;

    public static GiftConfig forType(final String s) {
        final GiftConfig giftConfig = new GiftConfig();
        // Only banner starts at index 2; every other type starts at 0.
        giftConfig.mStartIndex = ("banner".equals(s) ? 2 : 0);
        giftConfig.mShowCount = defaultShowCount(s);
        giftConfig.mLimit = defaultLimit(s);
        return giftConfig;
    }
    
    private GiftConfig() {
    }
    
    /**
     * An unknown or null type gets 10; for example, wall gives 1000 and rate gives 5.
     */
    public static int defaultLimit(final String s) {
        if ("rate".equals(s)) {
            return 5;
        }
        if ("dialog".equals(s)) {
            return 2;
        }
        if ("wall".equals(s)) {
            return 1000;
        }
        return 10;
    }
    
    /**
     * An unknown or null type gets 5 and carousel gets 10000. So forType("banner") yields start 2,
     * show count 5 and limit 10.
     */
    public static int defaultShowCount(final String s) {
        if ("carousel".equals(s)) {
            return 10000;
        }
        if ("sidebar".equals(s)) {
            return 3;
        }
        if ("interstitial".equals(s)) {
            return 3;
        }
        return 5;
    }
    
    public final int getLimit() {
        return this.mLimit;
    }
    
    public final int getShowCount() {
        return this.mShowCount;
    }
    
    public final int getStartIndex() {
        return this.mStartIndex;
    }
    
    public final void setLimit(final int mLimit) {
        this.mLimit = mLimit;
    }
    
    public final void setShowCount(final int mShowCount) {
        this.mShowCount = mShowCount;
    }
    
    public final void setStartIndex(final int mStartIndex) {
        this.mStartIndex = mStartIndex;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("GiftConfig{mStartIndex=");
        sb.append(this.mStartIndex);
        sb.append(", mShowCount=");
        sb.append(this.mShowCount);
        sb.append(", mLimit=");
        sb.append(this.mLimit);
        sb.append('}');
        return sb.toString();
    }
}
