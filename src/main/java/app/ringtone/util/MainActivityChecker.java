/*
 * Activity filter given to the ad manager in initAds; it allows ads only when the activity is a
 * MainActivity or a subclass.
 */
package app.ringtone.util;

import android.app.Activity;

import ads.ActivityChecker;

import com.prisario.ringtone.activity.MainActivity;

final class MainActivityChecker implements ActivityChecker {
    MainActivityChecker() {
    }

    @Override
    public final boolean canShow(Activity activity) {
        return activity instanceof MainActivity;
    }
}
