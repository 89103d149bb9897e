/*
 * Target fixed at the original-size value Integer.MIN_VALUE for both dimensions. It reports that
 * size synchronously to any size callback. Its failure, clear and lifecycle callbacks do nothing,
 * and the request is kept in a plain field. Subclasses supply onResourceReady and onLoadStarted.
 */
package image.target;

import android.graphics.drawable.Drawable;

import request.ImageRequest;
import request.RequestOwner;
import validation.SizeValidator;

public abstract class SizedTarget implements Target {
  private final int width;
  private final int height;
  private ImageRequest request;

  public SizedTarget() {
    // The fixed size is checked with SizeValidator, and an IllegalArgumentException is thrown if
    // it fails; the message spells out the fixed values.
    if (!SizeValidator.isValid(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648");
    }
    this.width = Integer.MIN_VALUE;
    this.height = Integer.MIN_VALUE;
  }

  @Override
  public final void getSize(SizeReadyCallback cb) {
    // There is no waiting: the callback runs immediately on the caller's thread, so there is never
    // anything for removeSizeCallback to cancel.
    cb.onSizeReady(width, height);
  }

  @Override
  public final void removeSizeCallback(SizeReadyCallback cb) {
  }

  @Override
  public final void onLoadFailed(Drawable errorDrawable) {
  }

  @Override
  public final void onLoadCleared(Drawable placeholder) {
  }

  @Override
  public final void onStart() {
  }

  @Override
  public final void onStop() {
  }

  @Override
  public final void onDestroy() {
  }

  @Override
  public final void setRequest(RequestOwner request) {
    this.request = request;
  }

  @Override
  public final ImageRequest getRequest() {
    return request;
  }
}
