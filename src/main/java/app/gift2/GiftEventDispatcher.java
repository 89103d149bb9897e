/*
 * Keeps three listener lists, for data changes, gift changes and load start/end, and sends each
 * event to the matching list. Listeners are called only on the main thread. A call from another
 * thread posts a small task (DataChangedTask, GiftChangedTask, LoadStartTask or LoadEndTask) to
 * UiThreadExecutor. That task calls the same notify method again, which then takes the main-thread
 * branch. Each add method skips a listener that is already present, so a listener is called at
 * most once per event.
 */
package app.gift2;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Iterator;

import callback.GiftListener;
import app.prinolia.DataChangeListener;
import app.prinolia.GiftLoadCallback;
import app.log.UiThreadExecutor;
import app.thread.ThreadPools;

public final class GiftEventDispatcher {
  /**
   * The lists are untyped; elements are cast to the listener type when a notify method runs, and
   * only the matching add method fills each list.
   */
  private final ArrayList dataListeners = new ArrayList();
  private final ArrayList loadListeners = new ArrayList();
  private final ArrayList giftListeners = new ArrayList();

  public final void addDataListener(DataChangeListener listener) {
    if (!dataListeners.contains(listener)) dataListeners.add(listener);
  }

  public final void addGiftListener(GiftListener listener) {
    if (!giftListeners.contains(listener)) giftListeners.add(listener);
  }

  public final void addLoadListener(GiftLoadCallback listener) {
    if (!loadListeners.contains(listener)) loadListeners.add(listener);
  }

  // Listeners are notified on the main thread; other threads re-post the call there.
  public final void notifyDataChanged() {
    if (ThreadPools.isMainThread()) {
      // If a listener adds or removes itself from this list during the loop, the ArrayList
      // iterator throws ConcurrentModificationException.
      Iterator iteratorListeners = dataListeners.iterator();
      while (iteratorListeners.hasNext()) {
        DataChangeListener listener = (DataChangeListener) iteratorListeners.next();
        if (listener != null) listener.onDataChanged();
      }
    } else {
      UiThreadExecutor.getInstance().post(new DataChangedTask(this));
    }
  }

  public final void notifyGiftChanged(GiftEntity entity) {
    if (ThreadPools.isMainThread()) {
      Iterator iteratorListeners = giftListeners.iterator();
      while (iteratorListeners.hasNext()) {
        GiftListener listener = (GiftListener) iteratorListeners.next();
        // Listeners get no arguments here; the entity stored in GiftChangedTask is used only to
        // re-post this call.
        if (listener != null) listener.onGiftChanged();
      }
    } else {
      UiThreadExecutor.getInstance().post(new GiftChangedTask(this, entity));
    }
  }

  public final void notifyLoadStart() {
    if (ThreadPools.isMainThread()) {
      Iterator iteratorListeners = loadListeners.iterator();
      while (iteratorListeners.hasNext()) {
        GiftLoadCallback listener = (GiftLoadCallback) iteratorListeners.next();
        if (listener != null) listener.onUpdateStart();
      }
    } else {
      UiThreadExecutor.getInstance().post(new LoadStartTask(this));
    }
  }

  public final void notifyLoadEnd() {
    if (ThreadPools.isMainThread()) {
      Iterator iteratorListeners = loadListeners.iterator();
      while (iteratorListeners.hasNext()) {
        GiftLoadCallback listener = (GiftLoadCallback) iteratorListeners.next();
        if (listener != null) listener.onUpdateEnd();
      }
    } else {
      UiThreadExecutor.getInstance().post(new LoadEndTask(this));
    }
  }

  /**
   * Removing a listener that is not in the list leaves the list unchanged.
   */
  public final void removeDataListener(DataChangeListener listener) {
    dataListeners.remove(listener);
  }

  public final void removeGiftListener(GiftListener listener) {
    giftListeners.remove(listener);
  }

  public final void removeLoadListener(GiftLoadCallback listener) {
    loadListeners.remove(listener);
  }
}
