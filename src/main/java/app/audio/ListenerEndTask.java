package app.audio;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Calls onWaveLoadStart on every listener of the holder, in list order.
 */
final class ListenerEndTask implements Runnable {
    final WaveLoader owner;

    ListenerEndTask(WaveLoader holder) {
        owner = holder;
    }

    @Override
    public final void run() {
        Iterator it = ((ArrayList) owner.listeners).iterator();
        while (it.hasNext()) {
            ((CutListener) it.next()).onWaveLoadStart();
        }
    }
}
