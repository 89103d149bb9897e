/*
 * Calls onSeek, not onProgress, with the stored value on each CutListener of a WaveLoader, in list
 * order. The listeners field is cast to ArrayList, so it must be one.
 */
package app.audio;

import java.util.ArrayList;
import java.util.Iterator;

final class ListenerProgressTask implements Runnable {
    final WaveLoader owner;
    final int progress;

    ListenerProgressTask(WaveLoader holder, int value) {
        owner = holder;
        progress = value;
    }

    @Override
    public final void run() {
        Iterator it = ((ArrayList) owner.listeners).iterator();
        while (it.hasNext()) {
            ((CutListener) it.next()).onSeek(progress);
        }
    }
}
