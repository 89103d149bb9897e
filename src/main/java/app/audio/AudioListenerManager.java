/*
 * Holds the app's current audio selection and a set of ThemeCallback listeners, and fans
 * selection, refresh and menu changes out to them. Each change to the selection dispatches a
 * ListChangeEvent carrying the new count. The dispatch methods call listeners only on the main
 * thread: called elsewhere, they post a runnable to UiThreadExecutor that calls the same method
 * again, which then takes the main-thread branch.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

import event.ListChangeEvent;
import app.log.UiThreadExecutor;
import app.thread.ThreadPools;
import app.volumedialog.ThemeCallback;

import java.util.ArrayList;
import java.util.List;

public final class AudioListenerManager {

  private final ArrayList listeners = new ArrayList();

  private final ArrayList selectedAudios = new ArrayList();

  private int selectedIndex = -1;

  private static AudioListenerManager instance;

  private AudioListenerManager() {}

  public static AudioListenerManager getInstance() {
    if (instance == null) {
      synchronized (AudioListenerManager.class) {
        if (instance == null) {
          instance = new AudioListenerManager();
        }
      }
    }
    return instance;
  }

  public void addListener(ThemeCallback listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(ThemeCallback listener) {
    listeners.remove(listener);
  }

  public void setSelected(List selected) {
    selectedAudios.clear();
    selectedAudios.addAll(selected);
    dispatchEvent(new ListChangeEvent(selectedAudios.size(), true));
  }

  public void setSelectedIndex(int index) {
    this.selectedIndex = index;
  }

  /**
   * Uses the index from setSelectedIndex once: a valid index replaces that item, fires an event
   * and resets to -1; an unset or out-of-range index changes nothing and fires no event.
   */
  public void replaceSelected(Audio audio) {
    if (selectedIndex >= 0 && selectedIndex < selectedAudios.size()) {
      selectedAudios.set(selectedIndex, audio);
      dispatchEvent(new ListChangeEvent(selectedAudios.size(), true));
      selectedIndex = -1;
    }
  }

  public void updateSelected(Audio audio, boolean selected, boolean save) {
    if (selected) {
      // Adding does not check for duplicates, so the count grows on every add; removal drops only
      // the first matching item.
      selectedAudios.add(audio);
    } else {
      selectedAudios.remove(audio);
    }
    dispatchEvent(new ListChangeEvent(selectedAudios.size(), save));
  }

  public void clearSelection() {
    selectedAudios.clear();
    dispatchEvent(new ListChangeEvent(0, true));
  }

  public boolean isSelected(Audio audio) {
    return selectedAudios.contains(audio);
  }

  /**
   * Returns the live list, so callers see later changes, and edits made through it fire no event.
   */
  public ArrayList getSelected() {
    return selectedAudios;
  }

  public int getSelectedCount() {
    return selectedAudios.size();
  }

  public void notifyChanged() {
    if (ThreadPools.isMainThread()) {
      for (ThemeCallback listener : (ArrayList<ThemeCallback>) listeners) {
        listener.onRefresh();
      }
    } else {
      // ListenerSwitchTask type 1 carries the refresh onto the UI thread.
      UiThreadExecutor.getInstance().post(new ListenerSwitchTask(this, 1));
    }
  }

  public void dispatchEvent(Object event) {
    if (ThreadPools.isMainThread()) {
      // Iterates a copy, so a listener may add or remove listeners during onDataChanged2;
      // notifyChanged and dispatchMenu iterate the live list, so their callbacks must not change
      // it.
      for (ThemeCallback listener : new ArrayList<ThemeCallback>(listeners)) {
        listener.onDataChanged2(event);
      }
    } else {
      UiThreadExecutor.getInstance().post(new NotifyRunnable(this, event));
    }
  }

  public void dispatchMenu(app.theme.ThemeOrCallback event) {
    if (ThreadPools.isMainThread()) {
      for (ThemeCallback listener : (ArrayList<ThemeCallback>) listeners) {
        listener.bindTheme(event);
      }
    } else {
      UiThreadExecutor.getInstance().post(new ListenerCallback(this, event, 1));
    }
  }
}
