package app.audio;

final class ProgressUpdater implements Runnable
{
    // Always 0 here, so run() does nothing
    final int interval;
    final VolumeFadePlayer owner;

    ProgressUpdater(VolumeFadePlayer player) {
        owner = player;
        interval = 0;
    }

    @Override
    public final void run() {
        // interval is fixed at 0, so the seek is never reached from here.
        if (interval > 0) {
            owner.seekTo(interval);
        }
    }
}
