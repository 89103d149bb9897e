/*
 * Runnable posted to the UI thread by notifyPlayState. It calls onStateChanged on each non-null
 * listener, passing no arguments.
 */
package app.player;

import java.util.ArrayList;

final class StateChangedNotifier implements Runnable {
    final AudioPlayer player;

    StateChangedNotifier(AudioPlayer audioPlayer, int i, String str, int i2) {
        this.player = audioPlayer;
    }

    @Override
    public final void run() {
        ArrayList arrayList = this.player.listeners;
        for (PlayerListener playerListener : (ArrayList<PlayerListener>) arrayList) {
            if (playerListener != null) {
                playerListener.onStateChanged();
            }
        }
    }
}
