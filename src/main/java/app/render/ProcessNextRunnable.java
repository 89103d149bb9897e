/*
 * Starts the next pending render task under the queue lock after onTaskDone posts it.
 */
package app.render;

final class ProcessNextRunnable implements Runnable {
    final RenderQueue queue;

    ProcessNextRunnable(RenderQueue queue) {
        this.queue = queue;
    }

    public final void run() {
        synchronized (queue.lock) {
            queue.startNext();
        }
    }
}
