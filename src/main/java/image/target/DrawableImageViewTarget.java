package image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows results as drawables. A null resource clears the view; a non-Drawable throws
 * ClassCastException.
 */
public final class DrawableImageViewTarget extends ImageViewTarget {
  /**
   * Constructor that calls super
   * @param view imageview target
   */
  public DrawableImageViewTarget(ImageView view) {
    super(view);
  }

  /**
   * Setting the view to display drawable
   */
  @Override
  protected final void setResource(Object resource) {
    ((ImageView) this.view).setImageDrawable((Drawable) resource);
  }
}
