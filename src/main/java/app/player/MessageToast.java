/*
 * Runnable posted to the UI thread that shows a toast with the given text, using the player's
 * current context.
 */
package app.player;

import app.log.ToastUtils;

final class MessageToast implements Runnable {
    final AudioPlayer player;
    final String message;

    @Override
    public final void run() {
        ToastUtils.showToast(this.player.context, 1, this.message);
    }

    MessageToast(AudioPlayer audioPlayer, String str) {
        this.player = audioPlayer;
        this.message = str;
    }
}
