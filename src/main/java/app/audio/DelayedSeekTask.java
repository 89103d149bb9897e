/*
 * Runnable that later seeks a VolumeFadePlayer through seekWithoutFade, skipping zero or negative
 * positions so the current position is kept.
 */
package app.audio;

final class DelayedSeekTask implements Runnable {
    final int position;
    final VolumeFadePlayer player;

    DelayedSeekTask(int position, VolumeFadePlayer volumeFadePlayer) {
        this.position = position;
        this.player = volumeFadePlayer;
    }

    @Override
    public final void run() {
        int position = this.position;
        if (position > 0) {
            this.player.seekWithoutFade(position);
        }
    }
}
