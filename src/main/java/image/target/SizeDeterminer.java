/*
 * Works out the pixel size available inside a view, minus its padding, and hands it to
 * SizeReadyCallbacks. addCallback answers at once when both dimensions are known. Otherwise it
 * queues the callback and registers one PreDrawListener on the view's tree observer.
 * notifyCallbacks fires every queued callback once the size becomes usable, then removeListener
 * detaches the listener and empties the queue, so each wait is one-shot.
 */
package image.target;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.ListUtil;

final class SizeDeterminer {
  /**
   * Static, so the screen's longer side is shared by all instances after the first lookup.
   */
  static Integer maxDisplayLength;
  private final View view;
  /**
   * Pending callbacks; addCallback never queues the same callback twice.
   */
  private final ArrayList callbacks = new ArrayList();
  /**
   * Null while no listener is registered; the check in addCallback keeps it to a single
   * registration.
   */
  private PreDrawListener preDrawListener;

  SizeDeterminer(View view) {
    this.view = view;
  }

  private int getWidth() {
    View view = this.view;
    int horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // Missing layout params count as 0, which makes getDimension fall through to the measured view
    // size.
    int layoutParamSize = layoutParams != null ? layoutParams.width : 0;
    return this.getDimension(view.getWidth(), layoutParamSize, horizontalPadding);
  }

  private int getHeight() {
    View view = this.view;
    int verticalPadding = view.getPaddingTop() + view.getPaddingBottom();
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    int layoutParamSize = layoutParams != null ? layoutParams.height : 0;
    return this.getDimension(view.getHeight(), layoutParamSize, verticalPadding);
  }

  /**
   * The layout-param size minus padding wins if it is positive, then the measured size minus
   * padding. For example, a param of 300 with 20 padding gives 280. MATCH_PARENT (-1) goes
   * negative, so a measured 500 gives 480. A result of 0 means the size is not known yet.
   */
  private int getDimension(int viewSize, int paramSize, int paddingSize) {
    int adjustedParamSize = paramSize - paddingSize;
    if (adjustedParamSize > 0) {
      return adjustedParamSize;
    } else {
      int adjustedViewSize = viewSize - paddingSize;
      if (adjustedViewSize > 0) {
        return adjustedViewSize;
      } else {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. The screen fallback applies only when no
        // layout is pending; while one is pending, 0 is returned so the caller waits.
        if (!this.view.isLayoutRequested() && paramSize == -2) {
          // Level 4 is Log.INFO, so the hint is printed only when info logging is enabled for this
          // tag.
          if (Log.isLoggable("ViewTarget", 4)) {
            Log.i(
                "ViewTarget",
                "Glide treats LayoutParams.WRAP_CONTENT as a request for an image the size of this device's screen dimensions. If you want to load the original image and are ok with the corresponding memory cost and OOMs (depending on the input size), use override(Target.SIZE_ORIGINAL). Otherwise, use LayoutParams.MATCH_PARENT, set layout_width and layout_height to fixed dimension, or use .override() with fixed dimensions.");
          }

          Context context = this.view.getContext();
          // The longer screen side is computed once and cached.
          if (maxDisplayLength == null) {
            WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            ListUtil.checkNotNull(windowManager);
            Display display = windowManager.getDefaultDisplay();
            Point displayDimensions = new Point();
            display.getSize(displayDimensions);
            maxDisplayLength = Math.max(displayDimensions.x, displayDimensions.y);
          }

          return maxDisplayLength;
        } else {
          return 0;
        }
      }
    }
  }

  final void addCallback(SizeReadyCallback cb) {
    int currentWidth = this.getWidth();
    int currentHeight = this.getHeight();
    // Integer.MIN_VALUE also counts as known, because it is the original-size value that
    // SizedTarget reports.
    boolean isViewStateAndSizeValid =
        (currentWidth > 0 || currentWidth == Integer.MIN_VALUE)
            && (currentHeight > 0 || currentHeight == Integer.MIN_VALUE);
    if (isViewStateAndSizeValid) {
      cb.onSizeReady(currentWidth, currentHeight);
    } else {
      // A queued callback waits for notifyCallbacks and can be withdrawn with removeCallback.
      if (!this.callbacks.contains(cb)) {
        this.callbacks.add(cb);
      }

      if (this.preDrawListener == null) {
        ViewTreeObserver observer = this.view.getViewTreeObserver();
        this.preDrawListener = new PreDrawListener(this);
        observer.addOnPreDrawListener(this.preDrawListener);
      }
    }
  }

  final void removeCallback(SizeReadyCallback cb) {
    callbacks.remove(cb);
  }

  final void notifyCallbacks() {
    if (!this.callbacks.isEmpty()) {
      int currentWidth = this.getWidth();
      int currentHeight = this.getHeight();

      boolean isSizeValid =
          (currentWidth > 0 || currentWidth == Integer.MIN_VALUE)
              && (currentHeight > 0 || currentHeight == Integer.MIN_VALUE);
      if (isSizeValid) {
        // Iterating over a copy lets a callback remove itself through removeCallback without
        // disturbing the loop.
        List<SizeReadyCallback> cbs = new ArrayList<>(this.callbacks);
        Iterator iterator = cbs.iterator();

        while (iterator.hasNext()) {
          SizeReadyCallback cb = (SizeReadyCallback) iterator.next();
          cb.onSizeReady(currentWidth, currentHeight);
        }

        // Once every callback has been answered, the listener and queue are dropped, so later size
        // changes notify no one.
        this.removeListener();
      }
    }
  }

  final void removeListener() {
    ViewTreeObserver observer = this.view.getViewTreeObserver();
    // A tree observer that is no longer alive must not be used, so removal is attempted only on a
    // live one; the field and queue are cleared either way.
    if (observer.isAlive()) {
      observer.removeOnPreDrawListener(this.preDrawListener);
    }

    this.preDrawListener = null;
    this.callbacks.clear();
  }
}
