/*
 * Base for targets bound to an Android View. The request is stored as a tag on the view under a
 * fixed id, and size lookup is delegated to a SizeDeterminer for the same view. Starting a new
 * load drops any pending size wait.
 */
package image.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

import request.ImageRequest;
import request.RequestOwner;
import app.util.ListUtil;

@Deprecated
public abstract class ViewTarget extends BaseTarget {
  protected final View view;
  /**
   * Created once per target for the same view; it holds the queued size callbacks and the pre-draw
   * listener.
   */
  private final SizeDeterminer sizeDeterminer;
  /**
   * Constructor that checks the view using lib util
   * @param view view to check
   */
  public ViewTarget(View view) {
    ListUtil.checkNotNull(view);
    this.view = view;
    this.sizeDeterminer = new SizeDeterminer(view);
  }

  @Override
  public final void setRequest(RequestOwner request) {
    // Keeping the request on the view means any ViewTarget for the same view reads it back through
    // getRequest.
    view.setTag(R.id.glide_custom_view_target_tag, request);
  }

  @Override
  public final ImageRequest getRequest() {
    Object tag = this.view.getTag(R.id.glide_custom_view_target_tag);
    ImageRequest request = null;
    if (tag != null) {
      // If another kind of object is stored under this id, getRequest throws rather than returning
      // it.
      if (tag instanceof ImageRequest) {
        request = (ImageRequest) tag;
      } else {
        throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
      }
    }

    return request;
  }

  @Override
  public final void removeSizeCallback(SizeReadyCallback cb) {
    this.sizeDeterminer.removeCallback(cb);
  }

  @Override
  public final void getSize(SizeReadyCallback cb) {
    this.sizeDeterminer.addCallback(cb);
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Clears callbacks queued for an earlier load, so a stale size callback cannot fire after the
    // new load begins.
    this.sizeDeterminer.removeListener();
  }

  @Override
  public final String toString() {
    return "Target for: " + this.view;
  }
}
