/*
 * Shows a loaded resource in an ImageView through the subclass's setResource, and manages playback
 * when that resource is Animatable. The animation starts when the resource is ready, stops on
 * onStop and resumes on onStart. Each load start, failure or clear drops the current resource and
 * animatable, then shows the given placeholder or error drawable.
 */
package image.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import data.DataSource;

public abstract class ImageViewTarget extends ViewTarget {
  /**
   * Non-null only while the displayed resource is Animatable; the lifecycle callbacks act only
   * through this reference.
   */
  private Animatable animatable;

  public ImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public void onResourceReady(Object resource, DataSource dataSource) {
    this.setResource(resource);
    if (resource instanceof Animatable) {
      this.animatable = (Animatable) resource;
      this.animatable.start();
    } else {
      this.animatable = null;
    }
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // The superclass call detaches any pending size listener and discards queued size callbacks
    // from the earlier load.
    super.onLoadStarted(placeholder);
    if (this.animatable != null) {
      this.animatable.stop();
    }

    // Clearing through setResource lets each subclass blank its own content before the placeholder
    // drawable replaces it.
    this.setResource(null);
    this.animatable = null;
    ((ImageView) this.view).setImageDrawable(placeholder);
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    this.setResource(null);
    this.animatable = null;
    ((ImageView) this.view).setImageDrawable(errorDrawable);
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
    this.setResource(null);
    this.animatable = null;
    ((ImageView) this.view).setImageDrawable(placeholder);
  }

  @Override
  public final void onStart() {
    if (this.animatable != null) {
      this.animatable.start();
    }
  }

  @Override
  public final void onStop() {
    if (this.animatable != null) {
      this.animatable.stop();
    }
  }

  protected abstract void setResource(Object resource);
}
