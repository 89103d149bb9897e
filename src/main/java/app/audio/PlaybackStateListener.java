/*
 * Counts running RecordService and RenderService plus live activities on lifecycle events of types
 * 1, 6, 7 and 8. When that count goes from 0 to 1 it registers the MediaScanner observer, and when
 * it goes from 1 to 0 it abandons audio focus and unregisters the observer.
 */
package app.audio;

import android.app.Application;

import app.log.ActivityTracker;
import app.log.AudioStateListener;
import app.log.LifecycleInfo;
import app.media.MediaScanner;

import com.prisario.ringtone.service.RecordService;
import com.prisario.ringtone.service.RenderService;

public final class PlaybackStateListener implements AudioStateListener
{
    private int lastCount;

    @Override
    public final void onStateChanged(LifecycleInfo info) {
        int type = info.getEventType();
        if (type == 1 ||
            type == 6 ||
            type == 7 ||
            type == 8) {
            // Count active audio services
            boolean recording = RecordService.isRunning();
            boolean playing = RenderService.isRunning();
            int activeCount = (recording ? 1 : 0) + (playing ? 1 : 0);
            int totalCount = activeCount + info.getActivityCount();

            // Only exact steps act: a jump from 0 to 2 registers nothing. Example: no activities
            // and RecordService running give 0 plus 1 equals 1 after 0, so the observer is
            // registered.
            if (lastCount == 0 && totalCount == 1) {
                // Count went from 0 to 1, register observers
                Application app = ActivityTracker.
                    getInstance().getApplication2();
                MediaScanner.getInstance().registerObserver(app);
            } else if (lastCount == 1 && totalCount == 0) {
                // Count went from 1 to 0, release resources
                AudioFocusManager.getInstance().abandonFocus();
                Application app = ActivityTracker.
                    getInstance().getApplication2();
                MediaScanner.getInstance().unregisterObserver(app);
            }
            lastCount = totalCount;
        }
    }
}
