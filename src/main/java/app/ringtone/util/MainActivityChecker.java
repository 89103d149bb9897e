package app.ringtone.util;

import android.app.Activity;

import app.prinolia.ActivityFilter;

import com.prisario.ringtone.activity.MainActivity;

final class MainActivityChecker implements ActivityFilter {
    MainActivityChecker() {
    }

    /**
     * Accepts MainActivity and its subclasses only; every other activity is rejected.
     */
    @Override
    public final boolean accept(Activity activity) {
        return activity instanceof MainActivity;
    }
}
