/*
 * running spans onCreate to onDestroy. background is set by moveToBackground and cleared by every
 * completion command. sendAction forwards only while running, so late updates do not recreate the
 * service. An update with data after moveToBackground becomes a foreground notification with id
 * 1002. A completion, or a null intent, leaves the foreground and stops the service only when the
 * shared RenderQueue is neither busy nor holding jobs.
 */
package com.prisario.ringtone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.log.ActivityTracker;

import app.render.RenderQueue;
import com.prisario.ringtone.entity.RenderNotifyData;
import notify.recording.AudioNotificationHelper;
import notify.recording.RenderNotificationData;

/**
 * Runs while the render queue works. Once moved to the background, ACTION_UPDATE_NOTIFICATION shows
 * the progress in a foreground notification; ACTION_COMPlETE_NOTIFICATION removes it and stops the
 * service when the queue is idle.
 */
public class RenderService extends Service {
    private static boolean running;
    private static boolean background;

    public static boolean isRunning() {
        return running;
    }

    public static void moveToBackground() {
        background = true;
    }

    /**
     * Unlike sendAction, this always starts the service, creating it when it is not running.
     */
    public static void start(Context context, String action, RenderNotifyData data) {
        context.startService(new Intent(context, RenderService.class).setAction(action).putExtra("data", data));
    }

    public static void sendAction(Context context, String action, RenderNotifyData data) {
        if (running) {
            start(context, action, data);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        ActivityTracker.getInstance().onServiceCreated(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent yields no data and takes the completion branch below.
        RenderNotifyData data = intent == null ? null : intent.getParcelableExtra("data");
        // Updates without data or before moveToBackground match neither branch and change nothing.
        if (data != null && background && "ACTION_UPDATE_NOTIFICATION".equals(intent.getAction())) {
            // Rendered audio is listed in the output screen's first tab, which outType 1 opens.
            startForeground(1002, new AudioNotificationHelper(this).buildRenderNotification(new RenderNotificationData(
                    data.getNotifyId(), 1, data.getTitle(), data.getMessage())));
        } else if (intent == null || "ACTION_COMPlETE_NOTIFICATION".equals(intent.getAction())) {
            // Cleared here, so a later render shows a notification only after another
            // moveToBackground.
            background = false;
            stopForeground(true);
            // Both checks are needed: an idle queue that still holds pending jobs keeps the
            // service alive.
            if (!RenderQueue.getInstance().isBusy() && RenderQueue.getInstance().pendingCount() == 0) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        ActivityTracker.getInstance().onServiceDestroyed(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
