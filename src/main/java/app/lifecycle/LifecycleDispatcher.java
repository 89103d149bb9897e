/*
 * Forwards Glide lifecycle callbacks (start, stop, destroy) to a set of Glide Target listeners.
 * The set is backed by a WeakHashMap, so a listener with no other strong reference can drop out
 * without removeListener. Each callback loops over a snapshot from Util.getSnapshot, so listeners
 * can add or remove themselves during dispatch without breaking the loop.
 */
package app.lifecycle;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 生命周期事件分发器
 */
public final class LifecycleDispatcher implements LifecycleListener {
    /**
     * Keys are held weakly, and adding the same listener twice keeps a single entry.
     */
    private final Set listeners =
            Collections.newSetFromMap(new WeakHashMap<>());

    public final void clear() {
        listeners.clear();
    }

    public final ArrayList copyListeners() {
        // Returns a snapshot copy of the set, so changes to the returned list do not affect the
        // registered listeners.
        return (ArrayList) Util.getSnapshot(listeners);
    }

    public final void addListener(Target listener) {
        listeners.add(listener);
    }

    public final void removeListener(Target listener) {
        listeners.remove(listener);
    }

    @Override
    public final void onDestroy() {
        // Iterating a snapshot instead of the live set avoids concurrent modification when a
        // listener changes the set during onDestroy.
        Iterator iterator = Util.getSnapshot(listeners).iterator();
        while (iterator.hasNext()) {
            ((Target) iterator.next()).onDestroy();
        }
    }

    @Override
    public final void onStart() {
        Iterator iterator = Util.getSnapshot(listeners).iterator();
        while (iterator.hasNext()) {
            ((Target) iterator.next()).onStart();
        }
    }

    @Override
    public final void onStop() {
        Iterator iterator = Util.getSnapshot(listeners).iterator();
        while (iterator.hasNext()) {
            ((Target) iterator.next()).onStop();
        }
    }
}
