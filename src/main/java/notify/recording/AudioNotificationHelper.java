/*
 * Builds ongoing, low-importance notifications for audio recording and for render progress. Each
 * builder creates its channel on first use on Oreo and later, and clears the sound instead on
 * older versions. Both then apply the same ongoing, alert-once, public-visibility options. The
 * record notification shows a formatted duration and a start or stop label and opens
 * WelcomeActivity. The render notification shows a title, text and a percentage bar and opens the
 * output screen.
 */
package notify.recording;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.TimeUtils2;
import app.log.WindowUtils;

@SuppressLint("WrongConstant")
public final class AudioNotificationHelper extends BaseNotificationHelper {
    public AudioNotificationHelper(Context context) {
        super(context);
    }

    public final Notification buildRecordNotification(RecordNotificationData data) {
        // Passes the data's notificationId to formatDuration, so that field carries the elapsed
        // time here. The formatted string is used as both title and ticker.
        String formattedTime = TimeUtils2.formatDuration(data.getNotificationId());
        String channelId = "audio_record_channel_id";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        if (WindowUtils.isOreoOrLater()) {
            // The channel is created only when it is missing, so later builds find it and skip
            // creation.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                String channelName = "audio_record_channel_name";
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId(channelId);
        } else {
            // Versions before Oreo have no channels, so the sound is cleared on the builder
            // itself.
            builder.setSound(null);
        }
        builder.setContentIntent(RecordNotificationData.createLaunchIntent(context));
        builder.setContentTitle(formattedTime);
        // isRecording true selects the start_record string; false selects stop_record.
        builder.setContentText(context.getString(data.isRecording() ? R.string.start_record : R.string.stop_record));
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.ic_vector_notifycation_small);
        // Ongoing with auto-cancel off keeps the notification until code removes it. onlyAlertOnce
        // stops repeated builds from alerting again.
        builder.setOngoing(true);
        builder.setTicker(formattedTime);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        builder.setOnlyAlertOnce(true);
        builder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return builder.build();
    }

    public final Notification buildRenderNotification(RenderNotificationData data) {
        String channelId = "audio_render_channel_id";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        if (WindowUtils.isOreoOrLater()) {
            String channelName = "audio_render_channel_name";
            // Same create-once channel check as the record notification, under its own render
            // channel id.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId(channelId);
        } else {
            builder.setSound(null);
        }
        builder.setContentIntent(data.createOutputIntent(context));
        builder.setContentTitle(data.getTitle());
        builder.setContentText(data.getContent());
        // notificationId is the progress on a 0 to 100 scale; for example, 45 draws the bar 45%
        // full.
        builder.setProgress(100, data.getNotificationId(), false);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.ic_vector_notifycation_small);
        builder.setOngoing(true);
        builder.setTicker(data.getTitle());
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        builder.setOnlyAlertOnce(true);
        builder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
        // BigTextStyle lets the full content text show when the notification is expanded.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(data.getContent());
        builder.setStyle(style);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return builder.build();
    }
}
