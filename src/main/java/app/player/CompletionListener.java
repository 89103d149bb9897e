/*
 * MediaPlayer completion hook for AudioPlayer.
 */
package app.player;

import android.media.MediaPlayer;

import app.log.AppLog;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    CompletionListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Sets state 3 and notifies listeners before queueing stop, so listeners see the completed
        // state before the release notifies them of state 0.
        boolean inCompany = AppLog.inCompany;
        AudioPlayer audioPlayer = this.player;
        audioPlayer.state = 3;
        int id = audioPlayer.currentAudio.getId();
        String thumbnailPath = audioPlayer.currentAudio.getThumbnailPath();
        audioPlayer.notifyPlayState(id, audioPlayer.state, thumbnailPath);
        audioPlayer.stop();
    }
}
