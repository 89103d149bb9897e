/*
 * Snapshots app-wall settings for test output. load copies five values from AppWallSettings. The
 * field initializers supply the values shown when load has not run: app wall on, banner and
 * interstitial off, and a first-interval count of 2. toJson renders them all.
 */
package app.testconfig;

import org.json.JSONException;
import org.json.JSONObject;

import appwall.AppWallSettings;

public final class TestAppWallConfigure {
    private boolean logEnabled;
    private boolean appWallEnable = true;
    private boolean bannerEnable = false;
    private boolean interstitialEnable = false;
    private int dialogFirstIntervalCount = 2;

    /**
     * Every field is overwritten, so a repeated load simply reflects the latest settings.
     */
    public final void load(AppWallSettings wallService) {
        this.logEnabled = wallService.isLogEnabled();
        this.appWallEnable = wallService.isAppWallEnable();
        this.bannerEnable = wallService.isBannerEnable();
        this.interstitialEnable = wallService.isInterstitialEnable();
        this.dialogFirstIntervalCount = wallService.getDialogFirstIntervalCount();
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("isLogEnabled", this.logEnabled);
        json.put("isAppWallEnable", this.appWallEnable);
        json.put("isBannerEnable", this.bannerEnable);
        json.put("isInterstitialEnable", this.interstitialEnable);
        // Written as a constant false; no field backs it.
        json.put("isGiftInListEnable", false);
        json.put("dialogFirstIntervalCount", this.dialogFirstIntervalCount);
        return json;
    }

    /**
     * Prints only the log and app-wall flags. The banner, interstitial and interval values appear
     * only in toJson.
     */
    @Override
    public final String toString() {
        boolean logEnabled = this.logEnabled;
        boolean appWallEnable = this.appWallEnable;
        StringBuilder sb = new StringBuilder("TestAppWallConfigure{isLogEnabled=");
        sb.append(logEnabled);
        sb.append(", isAppWallEnable=");
        sb.append(appWallEnable);
        sb.append("}");
        return sb.toString();
    }
}
