/*
 * Extends GiftAdHandler with a static counter. Each onInterstitial call increments
 * sessionShowCount before delegating. An ad that opens or reports ready resets the counter to zero
 * and ends the first session. shouldShowInterstitial combines the parent's check, a config check
 * after a reload, and the count threshold. The counter and firstSession are static, so every
 * instance shares them; resetSession restores their initial values.
 */
package ads.exit;

import android.app.Activity;

import ads.InterstitialAdController;

import app.ads.AdStateManager;
import app.ads.config.AdConfig;
import app.log.AppLog;

import com.prisario.adv.AdManager;

/**
 * Frequency-gated full-screen ad: counts the calls since the last shown ad and
 * only allows an ad once the count reaches the configured interval.
 */
public final class FrequencyGatedAd extends GiftAdHandler {
    private static int sessionShowCount = 0;
    private static boolean firstSession = true;

    private int frequency;
    private final String adKey;

    /**
     * Fixes the key to "tools" and the interval to 20. Both are passed to AdConfig.getIntervalMain
     * when checking the threshold.
     */
    @Deprecated
    public FrequencyGatedAd(Activity activity) {
        super(activity);
        adKey = "tools";
        frequency = 20;
    }

    @Override
    public final void onInterstitial(InterstitialAdController interstitialAd, boolean showInterstitial) {
        // Loads any pending ad state before counting this call.
        AdStateManager.loadIfPending();
        sessionShowCount += 1;
        super.onInterstitial(interstitialAd, showInterstitial);
    }

    @Override
    public final void onReadyToShow() {
        super.onReadyToShow();
        sessionShowCount = 0;
        if (firstSession) {
            firstSession = false;
        }
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        sessionShowCount = 0;
        if (firstSession) {
            firstSession = false;
        }
    }

    @Override
    public final boolean shouldShowInterstitial() {
        boolean debug = AppLog.inCompany;
        boolean enabled = super.shouldShowInterstitial();
        // After a reload, the interstitial config for this key, given whether type 2 is flagged,
        // can veto the parent's approval.
        if (enabled && (AdStateManager.isReloaded() && !AdConfig.isInterstitialEnabled(this.adKey, AdStateManager.isTypeFlagged(2)))) {
            enabled = false;
        }
        boolean shouldShow = enabled;
        if (enabled) {
            if (firstSession) {
                AdManager.getInstance();
            }
            // Before the first ad of the session one call is enough
            if (firstSession && !AdStateManager.isLoading()) {
                shouldShow = sessionShowCount >= 1;
            } else
                shouldShow = sessionShowCount >= AdConfig.getIntervalMain(frequency, adKey);
        }
        return shouldShow;
    }

    public static int getSessionShowCount() {
        return sessionShowCount;
    }

    public static void resetSession() {
        sessionShowCount = 0;
        firstSession = true;
    }

    public static void resetSessionShowCount() {
        sessionShowCount = 0;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final String getAdKey() {
        return adKey;
    }

    public final void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
