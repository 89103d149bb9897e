/*
 * Holds one promoted app's properties and derives some states from them. It is hidden once
 * installed and counts as having shown its poster once either poster counter is positive. Its icon
 * or poster counts as loaded when the file named by GiftVisibility.getVisibilityKey for that path
 * exists. Equality and hashing use the package name alone.
 */
package com.prisario.appwall;

import java.io.File;

import visibility.GiftVisibility;

/**
 * A promoted app of the app wall: one row of appwall.db's gift table, plus the installed and
 * selected state that is worked out at run time.
 */
public class GiftEntity {
    private int position;
    private String packageName;
    private String title;
    private String details;
    private String iconPath;
    private String marketUrl;
    private String posterPath;
    private int clicked;
    private boolean updated;
    private int rateCount;
    /**
     * Together with interstitialCount, this decides isPosterShown.
     */
    private int showCount;
    private int listCount;
    private int sidebarCount;
    private int interstitialCount;
    private int bannerCount;
    private String version;
    private String type;
    private String target;
    /**
     * isHidden returns exactly this flag, so setting it removes the entry from promotion.
     */
    private boolean installed;
    private boolean selected;

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public String getMarketUrl() { return marketUrl; }
    public void setMarketUrl(String marketUrl) { this.marketUrl = marketUrl; }
    public String getPosterPath() { return posterPath; }
    public void setPosterPath(String posterPath) { this.posterPath = posterPath; }
    public int getClicked() { return clicked; }
    public void setClicked(int clicked) { this.clicked = clicked; }
    public boolean isUpdated() { return updated; }
    public void setUpdated(boolean updated) { this.updated = updated; }
    public int getRateCount() { return rateCount; }
    public void setRateCount(int rateCount) { this.rateCount = rateCount; }
    public int getShowCount() { return showCount; }
    public void setShowCount(int showCount) { this.showCount = showCount; }
    public int getListCount() { return listCount; }
    public void setListCount(int listCount) { this.listCount = listCount; }
    public int getSidebarCount() { return sidebarCount; }
    public void setSidebarCount(int sidebarCount) { this.sidebarCount = sidebarCount; }
    public int getInterstitialCount() { return interstitialCount; }
    public void setInterstitialCount(int interstitialCount) { this.interstitialCount = interstitialCount; }
    public int getBannerCount() { return bannerCount; }
    public void setBannerCount(int bannerCount) { this.bannerCount = bannerCount; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public boolean isInstalled() { return installed; }
    public void setInstalled(boolean installed) { this.installed = installed; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /** An installed app is not promoted again. */
    public boolean isHidden() { return installed; }

    /**
     * A null icon path reports false without touching the file system.
     */
    public boolean isIconLoaded() { return isCached(iconPath); }

    public boolean isPosterLoaded() { return isCached(posterPath); }

    /** The poster has been on screen once, as a dialog or an interstitial. */
    public boolean isPosterShown() { return showCount > 0 || interstitialCount > 0; }

    /**
     * The path is mapped through GiftVisibility.getVisibilityKey, and only the existence of the
     * resulting file is checked, not its content.
     */
    private static boolean isCached(String url) {
        return url != null && new File(GiftVisibility.getVisibilityKey(url)).exists();
    }

    @Override
    public boolean equals(Object o) {
        // Two entities with the same package name are equal whatever their other fields. With a
        // null package name, equals returns false for every argument.
        return o instanceof GiftEntity && packageName != null && packageName.equals(((GiftEntity) o).packageName);
    }

    @Override
    public int hashCode() { return packageName == null ? 0 : packageName.hashCode(); }
}
