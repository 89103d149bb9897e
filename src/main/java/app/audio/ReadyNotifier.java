/*
 * Runnable that calls onPause2 on each CutListener registered with the owning WaveLoader, in list
 * order, on whichever thread runs it.
 */
package app.audio;

import java.util.Iterator;

final class ReadyNotifier implements Runnable {
    final WaveLoader owner;

    ReadyNotifier(WaveLoader waveLoader) {
        this.owner = waveLoader;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((CutListener) it.next()).onPause2();
        }
    }
}
