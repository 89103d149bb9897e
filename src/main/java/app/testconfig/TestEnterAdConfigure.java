/*
 * Records the state of an enter-screen ad for test output. load takes a name and a DelayedExitAd
 * and keeps whether that ad is shown. It also reads the current loading state from AdStateManager
 * and clears the interstitial flag. toJson and toString render the same four values.
 */
package app.testconfig;

import ads.exit.DelayedExitAd;

import app.ads.AdStateManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class TestEnterAdConfigure {
    private boolean enterAdExecuted;
    private boolean finishActivityWhenAdOpened;
    private String name;
    private boolean showInterstitialAd = true;

    public final void load(String str, DelayedExitAd delayedExitAd) {
        this.name = str;
        this.finishActivityWhenAdOpened = delayedExitAd.isShown();
        // load always sets this to false, so the true initializer is only seen when load never
        // runs.
        this.showInterstitialAd = false;
        // Comes from static AdStateManager state rather than the passed ad, so it reflects the
        // moment load is called.
        this.enterAdExecuted = AdStateManager.isLoading();
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mName", this.name);
        json.put("mFinishActivityWhenAdOpened", this.finishActivityWhenAdOpened);
        json.put("mShowInterstitialAd", this.showInterstitialAd);
        json.put("mEnterAdExecuted", this.enterAdExecuted);
        return json;
    }

    @Override
    public final String toString() {
        String name = this.name;
        boolean finishActivityWhenAdOpened = this.finishActivityWhenAdOpened;
        boolean showInterstitialAd = this.showInterstitialAd;
        boolean enterAdExecuted = this.enterAdExecuted;
        StringBuilder sb = new StringBuilder("TestEnterAdConfigure{mName='");
        sb.append(name);
        sb.append("', mFinishActivityWhenAdOpened=");
        sb.append(finishActivityWhenAdOpened);
        sb.append(", mShowInterstitialAd=");
        sb.append(showInterstitialAd);
        sb.append(", mEnterAdExecuted=");
        sb.append(enterAdExecuted);
        sb.append("}");
        return sb.toString();
    }
}
