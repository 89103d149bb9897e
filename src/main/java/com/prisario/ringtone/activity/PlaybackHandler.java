/*
 * Drives VideoPlayActivity's timed UI from messages. A message with what 0 updates the progress
 * bar from the player and schedules itself again one second later. A message with what 1 hides the
 * controls if playback is still running. The activity is held weakly, and messages are ignored
 * once it is gone or destroyed.
 */
package com.prisario.ringtone.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PlaybackHandler extends Handler {
    private final WeakReference activityRef;

    PlaybackHandler(VideoPlayActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        VideoPlayActivity activity = (VideoPlayActivity) activityRef.get();
        if (activity != null && !activity.isDestroyed()) {
            switch (msg.what) {
                case 0:
                    // Refreshes the progress every second
                    if (activity.player != null) {
                        activity.progressBar.updateProgress(activity.player.getPosition());
                    }
                    // The message is rescheduled even when player is null. Once started, the loop
                    // runs until the activity is destroyed or collected, or the message is
                    // removed.
                    sendEmptyMessageDelayed(0, 1000L);
                    break;
                case 1:
                    // The controls stay visible when playback is paused or there is no player.
                    if (activity.player != null && activity.player.isPlaying()) {
                        activity.hideControls();
                    }
            }
        }
    }
}
