/*
 * Carries the recording notification's values, where notificationId is passed on as a duration. It
 * also builds the PendingIntent that reopens the app at WelcomeActivity with the hideEnterAd
 * extra.
 */
package notify.recording;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prisario.ringtone.activity.WelcomeActivity;

public final class RecordNotificationData {
    private int notificationId;
    private boolean recording;

    public static PendingIntent createLaunchIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("hideEnterAd", true);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, WelcomeActivity.class);
        // A launcher-style intent with NEW_TASK, which Android needs when an activity is started
        // from outside an activity context such as a notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        int notifyId;
        int flags = 0;
        // Both branches use the current time in milliseconds, truncated to int, as the request
        // code, so PendingIntents from different milliseconds do not replace each other. Only
        // Android 12 and later add FLAG_IMMUTABLE, which those versions require a mutability flag
        // for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notifyId = (int) System.currentTimeMillis();
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else notifyId = (int) System.currentTimeMillis();

        return PendingIntent.getActivity(context, notifyId, intent, flags);
    }

    public RecordNotificationData(int notificationId, boolean recording) {
        this.notificationId = notificationId;
        this.recording = recording;
    }

    public final int getNotificationId() {
        return notificationId;
    }

    public final boolean isRecording() {
        return recording;
    }
}
