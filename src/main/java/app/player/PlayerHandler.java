/*
 * Handler on AudioPlayer's background thread that turns message codes into player calls. Setup,
 * pausing and release therefore run on one thread, in the order they were queued.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.UiThreadExecutor;

import com.prisario.ringtone.entity.Audio;

final class PlayerHandler extends Handler {
    final AudioPlayer player;

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Progress tick: arg2 carries the position, which goes to the listeners. The next tick
            // is scheduled only while the player is playing.
            case 5: {
                int i = message.arg1;
                int currentPosition = message.arg2;
                UiThreadExecutor.getInstance().post(new PositionNotifier(player, i, currentPosition));
                AudioPlayer.updateProgress(player);
                return;
            }
            // Codes 1, 0 and 2 respectively start the audio in obj, release the player and pause
            // it; unknown codes are ignored.
            case 1: {
                player.startPlaying((Audio) message.obj);
                return;
            }
            case 0: {
                player.releasePlayer();
                return;
            }
            case 2: {
                player.pause();
                return;
            }
        }
    }

    PlayerHandler(AudioPlayer audioPlayer, Looper looper) {
        super(looper);
        this.player = audioPlayer;
    }
}
