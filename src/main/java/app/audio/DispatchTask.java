/*
 * Runnable to post to the main thread. Kind 0 casts target to AudioPlayer2 and calls notifyAudio,
 * which, now on the main thread, calls listeners directly. Any other kind casts target to
 * AudioTranscoder2 and passes argument to each listener's onListChanged.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;

// 回主线程分发任务：kind 为 0 时通知播放器的音频变化，否则通知转码器的列表变化。
final class DispatchTask implements Runnable {
    public final int kind;
    final Object target;
    final Object argument;

    public DispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        // Kind must match the target's type, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                ((AudioPlayer2) target).notifyAudio((Audio) argument);
                return;
            default:
                for (AudioListener listener : (ArrayList<AudioListener>) ((AudioTranscoder2) target).listeners) {
                    listener.onListChanged((List) argument);
                }
                return;
        }
    }
}
