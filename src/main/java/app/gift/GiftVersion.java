/*
 * Mutable record of gift version settings: a version string, an interval and sub-interval, a
 * dialog show style, show and max counts, a classify index and a list of ClassifyInterval entries.
 * Values start at the constructor defaults and change only through the setters and
 * addClassifyInterval.
 */
package app.gift;

import app.ads.ClassifyInterval;

import java.util.ArrayList;

public final class GiftVersion {
    private final ArrayList classifyIntervalList;
    private int classifyIndex;
    private int giftDialogShowStyle;
    private long interval;
    private int maxCount;
    private int showCount;
    private long subInterval;
    private String version;
    
    public GiftVersion() {
        // Defaults are style 0, maxCount 40000, showCount 3 and classifyIndex -1. interval and
        // subInterval start at 0 and version at null, as Java field defaults.
        this.giftDialogShowStyle = 0;
        this.maxCount = 40000;
        this.showCount = 3;
        this.classifyIndex = -1;
        this.classifyIntervalList = new ArrayList();
    }
    
    public final void addClassifyInterval(final ClassifyInterval classifyInterval) {
        // Entries are appended in call order, and duplicates are kept.
        this.classifyIntervalList.add(classifyInterval);
    }
    
    public final ArrayList getClassifyIntervalList() {
        // Returns the live list, so a caller's changes affect this object.
        return this.classifyIntervalList;
    }
    
    public final int getClassifyIndex() {
        return this.classifyIndex;
    }
    
    public final int getGiftDialogShowStyle() {
        return this.giftDialogShowStyle;
    }
    
    public final long getInterval() {
        return this.interval;
    }
    
    public final int getShowCount() {
        return this.showCount;
    }
    
    public final int getMaxCount() {
        return this.maxCount;
    }
    
    public final long getSubInterval() {
        return this.subInterval;
    }
    
    public final String getVersion() {
        return this.version;
    }
    
    public final void setClassifyIndex(final int classifyIndex) {
        this.classifyIndex = classifyIndex;
    }
    
    public final void setGiftDialogShowStyle(final int giftDialogShowStyle) {
        this.giftDialogShowStyle = giftDialogShowStyle;
    }
    
    public final void setInterval(final long interval) {
        this.interval = interval;
    }
    
    public final void setShowCount(final int showCount) {
        this.showCount = showCount;
    }
    
    public final void setMaxCount(final int maxCount) {
        this.maxCount = maxCount;
    }
    
    public final void setSubInterval(final long subInterval) {
        this.subInterval = subInterval;
    }
    
    public final void setVersion(final String version) {
        this.version = version;
    }
    
    @Override
    public final String toString() {
        // The text covers the version, both intervals, the dialog style and the interval list;
        // showCount, maxCount and classifyIndex are left out.
        final StringBuilder sb = new StringBuilder("GiftVersion{version='");
        sb.append(this.version);
        sb.append('\'');
        sb.append(", interval=");
        sb.append(this.interval);
        sb.append(", subInterval=");
        sb.append(this.subInterval);
        sb.append(", giftDialogShowStyle=");
        sb.append(this.giftDialogShowStyle);
        sb.append(", mClassifyIntervalList=");
        sb.append(this.classifyIntervalList);
        sb.append('}');
        return sb.toString();
    }
}
