package app.audio;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Passes the stored value to onSeek on every listener of the holder, in list order.
 */
final class ListenerProgressTask implements Runnable {
    final ListHolder owner;
    final int progress;

    ListenerProgressTask(ListHolder holder, int value) {
        owner = holder;
        progress = value;
    }

    @Override
    public final void run() {
        Iterator it = ((ArrayList) owner.listeners).iterator();
        while (it.hasNext()) {
            ((ListItemListener) it.next()).onSeek(progress);
        }
    }
}
