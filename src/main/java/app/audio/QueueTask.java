/*
 * Runnable that hands a queue with an index and count to its AudioRecorder's notifyLevels when
 * run, all captured at construction.
 */
package app.audio;

import java.util.LinkedList;

// 主线程回调 owner.notifyLevels。
final class QueueTask implements Runnable {
    final AudioRecorder owner;
    final LinkedList queue;
    final int index;
    final int count;

    QueueTask(AudioRecorder owner, LinkedList queue, int index, int count) {
        this.owner = owner;
        this.queue = queue;
        this.index = index;
        this.count = count;
    }

    @Override
    public final void run() {
        owner.notifyLevels(queue, index, count);
    }
}
