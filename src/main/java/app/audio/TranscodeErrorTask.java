package app.audio;

/**
 * Tells a WaveLoader's listeners that transcoding its file failed.
 */
final class TranscodeErrorTask implements Runnable {
    final WaveLoader loader;

    TranscodeErrorTask(WaveLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        for (Object listener : loader.listeners) {
            ((CutListener) listener).onTranscodeError();
        }
    }
}
