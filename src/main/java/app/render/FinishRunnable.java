/*
 * Replays RenderQueue.onFinish on the main thread for a completion reported from another thread.
 */
package app.render;

import com.prisario.ringtone.entity.Audio;

final class FinishRunnable implements Runnable {
    final RenderQueue queue;
    final Audio audio;

    FinishRunnable(RenderQueue queue, Audio audio) {
        this.queue = queue;
        this.audio = audio;
    }

    public final void run() {
        queue.onFinish(audio);
    }
}
