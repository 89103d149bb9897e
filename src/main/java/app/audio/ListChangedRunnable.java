package app.audio;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

final class ListChangedRunnable implements Runnable
{
    // Audio item passed to the listeners
    final Audio audio;

    // AudioTranscoder2 whose listeners are notified
    final AudioTranscoder2 loader;

    ListChangedRunnable(AudioTranscoder2 loader, Audio audio) {
        this.loader = loader;
        this.audio = audio;
    }

    /**
     * After a failed load, ListLoader posts this with a null audio, so listeners must accept null.
     */
    @Override
    public final void run() {
        for (AudioListener l : (ArrayList<AudioListener>) loader.listeners) {
            l.onAudioRemoved(audio);
        }
    }
}
