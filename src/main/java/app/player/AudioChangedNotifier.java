/*
 * Runnable posted to the UI thread by PreparedListener once playback has started. It hands each
 * registered player listener the audio that is now loaded.
 */
package app.player;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

final class AudioChangedNotifier implements Runnable {
    final AudioPlayer player;
    final Audio audio;

    AudioChangedNotifier(AudioPlayer audioPlayer, Audio audio) {
        this.player = audioPlayer;
        this.audio = audio;
    }

    @Override
    public final void run() {
        ArrayList arrayList = this.player.listeners;
        for (PlayerListener playerListener : (ArrayList<PlayerListener>) arrayList) {
            // Null entries in the listener list are skipped rather than called.
            if (playerListener != null) {
                playerListener.onAudioChanged(this.audio);
            }
        }
    }
}
