package image.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows results as bitmaps. A null resource passes the cast and clears the image; a non-Bitmap
 * throws ClassCastException.
 */
public class BitmapImageViewTarget extends ImageViewTarget {
  /**
   * Constructor that calls super
   * @param view imageview target
   */
  public BitmapImageViewTarget(ImageView view) {
    super(view);
  }

  /**
   * Setting the view to display bitmap
   */
  @Override
  protected final void setResource(Object resource) {
    ((ImageView) this.view).setImageBitmap((Bitmap) resource);
  }
}
