/*
 * Runs when prepareAsync finishes. It marks the player prepared, starts playback, records the
 * duration on the audio and begins progress polling.
 */
package app.player;

import android.media.MediaPlayer;

import app.log.UiThreadExecutor;

import com.prisario.ringtone.entity.Audio;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer player;
    final Audio audio;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AudioPlayer audioPlayer = this.player;
        audioPlayer.prepared = true;
        // Skipped when releasePlayer has already cleared mediaPlayer.
        if (audioPlayer.mediaPlayer != null) {
            audioPlayer.mediaPlayer.start();
            int duration = audioPlayer.mediaPlayer.getDuration();
            // The duration is stored on the audio given to startPlaying, while listeners receive
            // currentAudio; these are the same object unless another startPlaying has run since.
            audio.setDuration(duration);
            Audio audio = audioPlayer.currentAudio;
            UiThreadExecutor.getInstance().post(new AudioChangedNotifier(audioPlayer, audio));
            AudioPlayer.updateProgress(audioPlayer);
        }
    }

    PreparedListener(AudioPlayer audioPlayer, Audio audio) {
        this.player = audioPlayer;
        this.audio = audio;
    }
}
