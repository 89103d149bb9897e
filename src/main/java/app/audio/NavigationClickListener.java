package app.audio;

/** Runs once a VolumeFadePlayer has loaded its audio. */
final class NavigationClickListener implements Runnable {
    final VolumeFadePlayer player;

    NavigationClickListener(VolumeFadePlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.listener != null) {
            player.listener.onPrepared(player);
        }
    }
}
