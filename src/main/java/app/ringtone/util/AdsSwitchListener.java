/*
 * Consent callback: result 0 loads the features interstitial, banner and native placements, result
 * 1 finishes every tracked activity, and any other value does nothing.
 */
package app.ringtone.util;

import app.log.ActivityTracker;

import com.prisario.adv.AdManager;

import privacy.ConsentCallback;

final class AdsSwitchListener implements ConsentCallback {
    @Override
    public final void onConsentResult(int i) {
        if (i == 0) {
            AdManager adManager = AdManager.getInstance();
            adManager.loadAds("ADMOB_INTERSTITIAL_FEATURES", "ADMOB_BANNER", "ADMOB_NATIVE");
        } else if (i == 1) {
            ActivityTracker.getInstance().finishAllActivities();
        }
    }
}
