/*
 * Contract for anything that receives an image load. It covers size negotiation through getSize
 * and removeSizeCallback, load-state callbacks that carry a placeholder, error drawable or final
 * resource, and storage of the owning request. Lifecycle events come from LifecycleListener.
 */
package image.target;

import android.graphics.drawable.Drawable;

import app.lifecycle.LifecycleListener;
import data.DataSource;
import request.ImageRequest;
import request.RequestOwner;

public interface Target extends LifecycleListener {
  void onResourceReady(Object resource, DataSource dataSource);

  void getSize(SizeReadyCallback cb);

  void removeSizeCallback(SizeReadyCallback cb);

  void onLoadCleared(Drawable placeholder);

  void onLoadStarted(Drawable placeholder);

  void onLoadFailed(Drawable errorDrawable);

  void setRequest(RequestOwner request);

  ImageRequest getRequest();
}
