/*
 * Runnable that carries one progress value for one Audio item and, when run, passes both to every
 * AudioListener registered on the given AudioTranscoder2.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

final class AudioChangedRunnable implements Runnable
{
    // Audio item whose progress changed
    final Audio audio;

    // Current progress value
    final int progress;

    // AudioTranscoder2 whose listeners are notified
    final AudioTranscoder2 loader;

    AudioChangedRunnable(AudioTranscoder2 loader, Audio audio, int progress) {
        this.loader = loader;
        this.audio = audio;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // The listener list is read when run() executes, not at construction, so the listeners
        // present at that moment are the ones notified.
        for (AudioListener l : (ArrayList<AudioListener>) loader.listeners) {
            l.onProgressChanged(audio, progress);
        }
    }
}
