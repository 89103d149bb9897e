/*
 * Runnable that passes one playback position, in MediaPlayer milliseconds, to each non-null
 * listener on the UI thread.
 */
package app.player;

import java.util.ArrayList;

final class PositionNotifier implements Runnable {
    final AudioPlayer player;
    final int position;

    PositionNotifier(AudioPlayer audioPlayer, int duration, int position) {
        this.player = audioPlayer;
        this.position = position;
    }

    @Override
    public final void run() {
        ArrayList arrayList = this.player.listeners;
        for (PlayerListener listener : (ArrayList<PlayerListener>) arrayList) {
            if (listener != null) {
                listener.onProgress(this.position);
            }
        }
    }
}
