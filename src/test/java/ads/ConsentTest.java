package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ringtone.util.AdManager;

/** Consent is asked at most once a day; the answer goes on to the ads switch. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Test
    public void consentIsRequestedAtMostOnceADay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("PrivacyPolicy", 0);
        AdManager.setupConsent(activity);
        ShadowLooper.idleMainLooper();
        long first = prefs.getLong("consent_request_time", 0);
        assertTrue(first > 0);
        // Within the day the stored time stays: no second request.
        long hourAgo = System.currentTimeMillis() - 3600000;
        prefs.edit().putLong("consent_request_time", hourAgo).commit();
        AdManager.setupConsent(activity);
        assertEquals(hourAgo, prefs.getLong("consent_request_time", 0));
        // A day later it asks again.
        prefs.edit().putLong("consent_request_time", hourAgo - 86400000).commit();
        AdManager.setupConsent(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getLong("consent_request_time", 0) > hourAgo);
    }
}
