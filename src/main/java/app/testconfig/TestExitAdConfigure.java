/*
 * Records the settings of an exit ad for test output. load stores a name and takes four flags from
 * the ExitAdShower. It also resets the rate dialog, exit dialog, leaving text and 2000 leaving
 * duration to the same values the initializers give. toJson and toString both render all nine
 * values.
 */
package app.testconfig;

import ads.exit.ExitAdShower;

import org.json.JSONException;
import org.json.JSONObject;

public final class TestExitAdConfigure {
    /**
     * These initializers only show when load has not run; load overwrites every field.
     */
    private boolean blackTheme = false;
    private boolean largeIcon = false;
    private int leavingDialogDuration = 2000;
    private String name;
    private boolean showExitDialog = true;
    private boolean showInterstitialAd = false;
    private boolean showLeavingText = true;
    private boolean showRateDialog = true;
    private boolean showRateGift = true;

    /**
     * The shower's values land in differently named fields: isExiting gives showInterstitialAd,
     * isAdEnabled gives blackTheme, isAdReady gives largeIcon, and isNativeAllowed gives
     * showRateGift.
     */
    public final void load(String str, ExitAdShower adShower) {
        this.name = str;
        this.showInterstitialAd = adShower.isExiting();
        this.showRateDialog = true;
        this.showExitDialog = true;
        // Written as a plain number; this class attaches no unit to it.
        this.leavingDialogDuration = 2000;
        this.blackTheme = adShower.isAdEnabled();
        this.largeIcon = adShower.isAdReady();
        this.showLeavingText = true;
        this.showRateGift = adShower.isNativeAllowed();
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null name removes the key in org.json, so mName is absent until load runs with a
        // non-null name.
        json.put("mName", this.name);
        json.put("mShowRateDialog", this.showRateDialog);
        json.put("mShowInterstitialAd", this.showInterstitialAd);
        json.put("mShowExitDialog", this.showExitDialog);
        json.put("mLeavingDialogDuration", this.leavingDialogDuration);
        json.put("mBlackTheme", this.blackTheme);
        json.put("mLargeIcon", this.largeIcon);
        json.put("mShowLeavingText", this.showLeavingText);
        json.put("mShowRateGift", this.showRateGift);
        return json;
    }

    @Override
    public final String toString() {
        String name = this.name;
        boolean showInterstitialAd = this.showInterstitialAd;
        boolean showRateDialog = this.showRateDialog;
        boolean showExitDialog = this.showExitDialog;
        int leavingDialogDuration = this.leavingDialogDuration;
        boolean blackTheme = this.blackTheme;
        boolean largeIcon = this.largeIcon;
        boolean showLeavingText = this.showLeavingText;
        boolean showRateGift = this.showRateGift;
        StringBuilder sb = new StringBuilder("TestExitAdConfigure{mName='");
        sb.append(name);
        sb.append("', mShowInterstitialAd=");
        sb.append(showInterstitialAd);
        sb.append(", mShowRateDialog=");
        sb.append(showRateDialog);
        sb.append(", mShowExitDialog=");
        sb.append(showExitDialog);
        sb.append(", mLeavingDialogDuration=");
        sb.append(leavingDialogDuration);
        sb.append(", mBlackTheme=");
        sb.append(blackTheme);
        sb.append(", mLargeIcon=");
        sb.append(largeIcon);
        sb.append(", mShowLeavingText=");
        sb.append(showLeavingText);
        sb.append(", mShowRateGift=");
        sb.append(showRateGift);
        sb.append("}");
        return sb.toString();
    }
}
