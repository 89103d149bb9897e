/*
 * Runnable that delivers one audio's wave data to each CutListener registered on the owning
 * WaveLoader, in list order, on whichever thread runs it.
 */
package app.audio;

import audio.probe.WaveData;
import com.prisario.ringtone.entity.Audio;

import java.util.Iterator;

final class AudioNotifier implements Runnable {
    final WaveLoader owner;
    final Audio audio;
    final WaveData info;

    AudioNotifier(WaveLoader waveLoader, Audio audio, WaveData info) {
        this.owner = waveLoader;
        this.audio = audio;
        this.info = info;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((CutListener) it.next()).onWaveData(this.audio, this.info);
        }
    }
}
