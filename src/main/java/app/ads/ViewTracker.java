package app.ads;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ViewTracker {
  public static final Set views = Collections.newSetFromMap(new WeakHashMap());

  /**
   * Adds each view once into the shared static set, which holds views weakly so that a destroyed
   * activity's views can go; a repeated view is ignored.
   */
  public static void trackView(View view) {
    if (!views.contains(view)) {
      views.add(view);
    }
  }
}
