/*
 * Holds the render notification's title, text, progress value (stored in notificationId) and
 * output type. It also builds the PendingIntent that opens AudioOutputActivity.
 */
package notify.recording;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.prisario.ringtone.activity.AudioOutputActivity;

public final class RenderNotificationData {
    private int notificationId;
    private String content;
    private String title;
    private int outType;

    public RenderNotificationData(int notificationId, int outType, String title, String content) {
        this.title = title;
        this.notificationId = notificationId;
        this.content = content;
        this.outType = outType;
    }

    public final PendingIntent createOutputIntent(Context context) {
        int notifyId;
        int flags = 0;
        Intent intent = new Intent(context, AudioOutputActivity.class);
        // The extra is outType minus one; for example, an outType of 1 is sent as 0.
        intent.putExtra("outType", outType - 1);

        // Both branches use the time since boot, truncated to int, as the request code. Android 12
        // and later also add the required FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notifyId = (int) SystemClock.elapsedRealtime();
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else notifyId = (int) SystemClock.elapsedRealtime();

        return PendingIntent.getActivity(context, notifyId, intent, flags);
    }

    public final String getContent() {
        return content;
    }

    public final int getNotificationId() {
        return notificationId;
    }

    public final String getTitle() {
        return title;
    }
}
