/*
 * Runnable that hands its saved Audio to the AudioRecorder owner's notifyAudioSaved when run.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

// 主线程回调 owner.notifyAudioSaved(audio)。
final class AudioTask implements Runnable {
    final AudioRecorder owner;
    final Audio audio;

    AudioTask(AudioRecorder owner, Audio audio) {
        this.owner = owner;
        this.audio = audio;
    }

    @Override
    public final void run() {
        owner.notifyAudioSaved(audio);
    }
}
