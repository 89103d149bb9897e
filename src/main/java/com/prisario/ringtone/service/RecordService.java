/*
 * A static running flag tracks whether an instance exists, from onCreate to onDestroy. sendAction
 * uses it to drop requests other than updates while the service is down. Each start command reads
 * the shared AudioRecorder. An update while it records puts the service in the foreground with the
 * duration and the active flag. Every other command, and an update when not recording, removes the
 * notification and stops the service.
 */
package com.prisario.ringtone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.log.ActivityTracker;

import app.audio.AudioRecorder;
import notify.recording.AudioNotificationHelper;
import notify.recording.RecordNotificationData;

/**
 * Keeps a recording in the foreground with a notification of its time and state.
 * ACTION_UPDATE_NOTIFICATION refreshes it, ACTION_COMPlETE_NOTIFICATION removes it and stops.
 */
public class RecordService extends Service {
    private static boolean running;

    public static boolean isRunning() {
        return running;
    }

    public static void sendAction(Context context, String action) {
        // Nothing to complete when the service is not running.
        if (running || "ACTION_UPDATE_NOTIFICATION".equals(action)) {
            context.startService(new Intent(context, RecordService.class).setAction(action));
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
        AudioRecorder recorder = AudioRecorder.getInstance();
        if (intent != null && "ACTION_UPDATE_NOTIFICATION".equals(intent.getAction()) && recorder.isRecording()) {
            // Every update uses id 1001, so the one notification is replaced rather than stacked.
            startForeground(1001, new AudioNotificationHelper(this).buildRecordNotification(
                    new RecordNotificationData(recorder.getDuration(), recorder.isActive())));
        } else {
            // true removes the notification together with the foreground state.
            stopForeground(true);
            stopSelf();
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
