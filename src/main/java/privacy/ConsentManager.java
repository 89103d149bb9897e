/*
 * Starts a consent check at most once per 24 hours, unless ConsentState reports consent as given.
 * The last request time is kept in the PrivacyPolicy preferences. When a request goes ahead, the
 * UMP library refreshes consent information, and the result flows through
 * ConsentInfoSuccessListener or ConsentInfoFailureListener to the ConsentState callback. That
 * callback must be set first, or getCallback() returns null and the call throws.
 */
package privacy;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.ads.AdStateManager;
import app.log.AppLog;

public final class ConsentManager {
    public static void requestConsent(Activity activity, ConsentState state) {
        SharedPreferences sp = activity.getSharedPreferences("PrivacyPolicy", 0);
        long lastTime = sp.getLong("consent_request_time", 0);
        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0, so the first call always requests. A call 3 hours after
        // the last one (10,800,000 < 86,400,000 ms) reports 2 without contacting the library.
        if ((now - lastTime) < 86400000 && !state.isConsentGiven()) {
            boolean debug = AppLog.inCompany;
            state.getCallback().onConsentResult(2);
        } else {
            // The time is stored before the request is made, so even a failing request blocks
            // retries for the next 24 hours.
            activity.getSharedPreferences("PrivacyPolicy", 0).edit().putLong("consent_request_time", now).apply();
            ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(activity);
            ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
            builder.setTagForUnderAgeOfConsent(false);
            // When consent is reported as given, debug geography 1 and this device's hashed id are
            // attached as debug settings.
            if (state.isConsentGiven()) {
                ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                        .setDebugGeography(1).addTestDeviceHashedId(AdStateManager.getDeviceIdHash(activity)).build();
                builder.setConsentDebugSettings(debugSettings);
            }
            consentInfo.requestConsentInfoUpdate(activity, builder.build(),
                    new ConsentInfoSuccessListener(consentInfo, state, activity),
                    new ConsentInfoFailureListener(state));
        }
    }
}
