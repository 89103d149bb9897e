/*
 * Calls onLoadEnd on each CutListener of a WaveLoader in list order. The listeners field is cast
 * to ArrayList, so it must be one.
 */
package app.audio;

import java.util.ArrayList;
import java.util.Iterator;

final class ListenerBroadcastTask implements Runnable {
    final WaveLoader owner;

    ListenerBroadcastTask(WaveLoader holder) {
        owner = holder;
    }

    @Override
    public final void run() {
        Iterator it = ((ArrayList) owner.listeners).iterator();
        while (it.hasNext()) {
            ((CutListener) it.next()).onLoadEnd();
        }
    }
}
