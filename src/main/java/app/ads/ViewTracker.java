package app.ads;

import android.view.View;

import java.util.ArrayList;

public final class ViewTracker {
  public static final ArrayList views = new ArrayList();

  /**
   * Adds each view once into the shared static list; a repeated view is ignored.
   */
  public static void trackView(View view) {
    if (!views.contains(view)) {
      views.add(view);
    }
  }
}
