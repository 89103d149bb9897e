package app.audio;

import app.log.UiThreadExecutor;

import java.util.ArrayList;
import java.util.List;

final class ListLoader implements Runnable
{
    // AudioTranscoder2 that processes the list
    final AudioTranscoder2 loader;

    // Audio list to process
    final List list;

    // Reload flag, always false here
    final boolean reload;

    @Override
    public final void run() {
        try {
            // On failure, a cancelled loader gets LoadRunnable kind 1. Otherwise listeners get
            // onAudioRemoved with null.
            AudioTranscoder2.transcodeAll(loader, list, reload);
        } catch (Exception e) {
            if (loader.cancelled) {
                UiThreadExecutor.getInstance().
                    post(new LoadRunnable(loader, 1));
            } else {
                // Notify listeners with no audio
                UiThreadExecutor.getInstance().post(
                    new ListChangedRunnable(loader, null));
            }
        }
        // Mark as no longer in progress
        loader.running.set(false);
    }

    ListLoader(AudioTranscoder2 loader, ArrayList list) {
        this.loader = loader;
        this.list = list;
        this.reload = false;
    }
}
