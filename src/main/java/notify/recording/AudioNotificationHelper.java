package notify.recording;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.h0_2;
import androidx.core.app.i0_2;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.TimeUtils2;
import app.log.WindowUtils;

@SuppressLint("WrongConstant")
public final class AudioNotificationHelper extends BaseNotificationHelper {
    public AudioNotificationHelper(Context context) {
        super(context);
    }

    public final Notification buildRecordNotification(RecordNotificationData data) {
        // The notification id doubles as the duration shown in the title and ticker.
        String formattedTime = TimeUtils2.formatDuration(data.getNotificationId());
        String channelId = "audio_record_channel_id";
        h0_2 builder = new h0_2(context, channelId);
        if (WindowUtils.isOreoOrLater()) {
            // Create only when absent, so an existing channel is left as it is.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                String channelName = "audio_record_channel_name";
                // IMPORTANCE_LOW posts without sound.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
            builder.e(channelId);
        } else {
            // Before Oreo there are no channels to create.
            builder.i();
        }
        builder.f(RecordNotificationData.createLaunchIntent(context));
        builder.h(formattedTime);
        // The label depends on the recording flag.
        builder.g(context.getString(data.isRecording() ? R.string.start_record : R.string.stop_record));
        builder.c();
        builder.r(R.drawable.ic_vector_notifycation_small);
        builder.m();
        builder.t(formattedTime);
        builder.o(2);
        // The timestamp is taken at build time, so each rebuild moves it.
        builder.v(System.currentTimeMillis());
        builder.q();
        builder.n();
        builder.d();
        builder.u();
        return builder.a();
    }

    public final Notification buildRenderNotification(RenderNotificationData data) {
        String channelId = "audio_render_channel_id";
        h0_2 builder = new h0_2(context, channelId);
        if (WindowUtils.isOreoOrLater()) {
            String channelName = "audio_render_channel_name";
            // As for recording, the channel is created only when absent.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
            builder.e(channelId);
        } else {
            builder.i();
        }
        builder.f(data.createOutputIntent(context));
        builder.h(data.getTitle());
        builder.g(data.getContent());
        builder.p(data.getNotificationId());
        builder.c();
        builder.r(R.drawable.ic_vector_notifycation_small);
        builder.m();
        builder.t(data.getTitle());
        builder.o(2);
        builder.v(System.currentTimeMillis());
        builder.q();
        builder.n();
        builder.d();
        i0_2 style = new i0_2();
        style.d(data.getContent());
        builder.s(style);
        builder.u();
        return builder.a();
    }
}
