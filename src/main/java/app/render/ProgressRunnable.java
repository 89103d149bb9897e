/*
 * Replays a progress update through RenderQueue.onProgress on the main thread, carrying the audio
 * and percentage captured on the worker thread.
 */
package app.render;

import com.prisario.ringtone.entity.Audio;

final class ProgressRunnable implements Runnable {
    final RenderQueue queue;
    final Audio audio;
    final int progress;

    ProgressRunnable(RenderQueue queue, Audio audio, int progress) {
        this.queue = queue;
        this.audio = audio;
        this.progress = progress;
    }

    public final void run() {
        queue.onProgress(audio, progress);
    }
}
