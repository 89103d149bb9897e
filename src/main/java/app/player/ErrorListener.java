/*
 * MediaPlayer error hook. It shows an invalid-file toast and queues a stop that releases the
 * player.
 */
package app.player;

import android.media.MediaPlayer;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.UiThreadExecutor;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer player;

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        AudioPlayer audioPlayer = this.player;
        String string = audioPlayer.context.getString(R.string.music_file_not_valid);
        UiThreadExecutor.getInstance().post(new MessageToast(audioPlayer, string));
        audioPlayer.stop();
        // Returning false tells MediaPlayer the error was not handled, so MediaPlayer also calls
        // the completion listener.
        return false;
    }

    ErrorListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }
}
