/*
 * Runnable that hands the captured audio and boolean flag to the owning WaveLoader's load method
 * on whatever thread ends up running it.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

final class AudioApplyTask implements Runnable {
    final WaveLoader owner;
    final Audio audio;
    final boolean flag;

    AudioApplyTask(WaveLoader waveLoader, Audio audio, boolean boolVar) {
        this.owner = waveLoader;
        this.audio = audio;
        this.flag = boolVar;
    }

    @Override
    public final void run() {
        this.owner.load(this.audio, this.flag);
    }
}
