/*
 * Records the settings of a feature ad handler for test output. load always stores the name, the
 * handler's finish-on-close flag and a true gift-on-failure flag. Interval settings are filled
 * only when the handler is a FrequencyGatedAd. toJson renders every field.
 */
package app.testconfig;

import ads.exit.FrequencyGatedAd;
import ads.exit.GiftAdHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class TestFeatureAdConfigure {
    private boolean finishActivityWhenAdOpened;
    private String intervalClassify;
    private String intervalType;
    private String name;
    private boolean showGiftAdWhenFailed;
    private boolean showInterstitialAd;
    /**
     * Both counts stay 0 unless a frequency-gated handler is loaded.
     */
    private int defaultIntervalCount = 0;
    private int firstIntervalCount = 0;

    public final void load(String str, GiftAdHandler giftAdHandler) {
        this.name = str;
        this.finishActivityWhenAdOpened = giftAdHandler.isFinishOnClose();
        this.showGiftAdWhenFailed = true;
        // For any other handler, the interval fields keep what they held before: null, false and 0
        // on a fresh object.
        if (giftAdHandler instanceof FrequencyGatedAd) {
            FrequencyGatedAd frequencyGatedAd = (FrequencyGatedAd) giftAdHandler;
            this.intervalClassify = frequencyGatedAd.getAdKey();
            this.intervalType = "main";
            this.showInterstitialAd = true;
            // A gated handler with frequency 3, for example, yields mDefaultIntervalCount 3 and
            // mFirstIntervalCount 1, with interval type "main".
            this.defaultIntervalCount = frequencyGatedAd.getFrequency();
            this.firstIntervalCount = 1;
        }
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mName", this.name);
        json.put("mFinishActivityWhenAdOpened", this.finishActivityWhenAdOpened);
        json.put("mShowGiftAdWhenFailed", this.showGiftAdWhenFailed);
        // Null interval strings remove these keys in org.json, so non-gated handlers produce JSON
        // without mIntervalClassify and mIntervalType.
        json.put("mIntervalClassify", this.intervalClassify);
        json.put("mIntervalType", this.intervalType);
        json.put("mShowInterstitialAd", this.showInterstitialAd);
        json.put("mDefaultIntervalCount", this.defaultIntervalCount);
        json.put("mFirstIntervalCount", this.firstIntervalCount);
        return json;
    }

    /**
     * Leaves out firstIntervalCount, which appears only in toJson.
     */
    @Override
    public final String toString() {
        String name = this.name;
        boolean finishActivityWhenAdOpened = this.finishActivityWhenAdOpened;
        boolean showGiftAdWhenFailed = this.showGiftAdWhenFailed;
        String intervalClassify = this.intervalClassify;
        String intervalType = this.intervalType;
        boolean showInterstitialAd = this.showInterstitialAd;
        int defaultIntervalCount = this.defaultIntervalCount;
        StringBuilder sb = new StringBuilder("TestFeatureAdConfigure{mName='");
        sb.append(name);
        sb.append("', mFinishActivityWhenAdOpened=");
        sb.append(finishActivityWhenAdOpened);
        sb.append(", mShowGiftAdWhenFailed=");
        sb.append(showGiftAdWhenFailed);
        sb.append(", mIntervalClassify='");
        sb.append(intervalClassify);
        sb.append("', mIntervalType='");
        sb.append(intervalType);
        sb.append("', mShowInterstitialAd=");
        sb.append(showInterstitialAd);
        sb.append(", mDefaultIntervalCount=");
        sb.append(defaultIntervalCount);
        sb.append("}");
        return sb.toString();
    }
}
