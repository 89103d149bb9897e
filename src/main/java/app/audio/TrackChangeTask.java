/*
 * Runnable that repeats AudioPlayer.notifyTrackChanged with its stored tracks; AudioPlayer posts
 * it to the UI thread so listeners are called there.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

final class TrackChangeTask implements Runnable {
    final AudioPlayer player;
    final Audio audioA;
    final Audio audioB;

    TrackChangeTask(AudioPlayer audioPlayer, Audio first, Audio second) {
        player = audioPlayer;
        audioA = first;
        audioB = second;
    }

    @Override
    public final void run() {
        player.notifyTrackChanged(audioA, audioB);
    }
}
