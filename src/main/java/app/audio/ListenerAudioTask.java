/*
 * Delivers a finished cut on the main thread: each CutCallback in the cutter's listeners gets the
 * Audio and the mode, which RingtoneCutter sets to 1 clip, 2 concat, 3 split or 4 preview.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

// 截取结果通知，主线程依次回调所有截取监听器。
final class ListenerAudioTask implements Runnable {
    final RingtoneCutter manager;
    final Audio audio;
    final int mode;

    ListenerAudioTask(RingtoneCutter manager, Audio audio, int mode) {
        this.manager = manager;
        this.audio = audio;
        this.mode = mode;
    }

    @Override
    public final void run() {
        for (CutCallback callback : (ArrayList<CutCallback>) manager.listeners) {
            callback.onCompleted(audio, mode);
        }
    }
}
