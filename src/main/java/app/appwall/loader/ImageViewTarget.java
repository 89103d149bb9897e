/*
 * Adapts an ImageView to LoadCallback without keeping the view alive: it is held by a weak
 * reference, and every method does nothing once the view is collected. bindKey stores the
 * requested key as a view tag, and both callbacks act only while the tag still equals the
 * delivered key, so a view rebound to another key ignores stale results.
 */
package app.appwall.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class ImageViewTarget implements LoadCallback {

    private Drawable placeholder;
    private WeakReference target;

    public ImageViewTarget(ImageView imageView, Drawable drawable) {
        this.target = new WeakReference(imageView);
        this.placeholder = drawable;
    }

    @Override
    public final void onLoadFailed(String key) {
        ImageView imageView = (ImageView) target.get();
        if (imageView != null) {
            // Only touch the view if it is still bound to this key.
            if (Objects.equals(key, imageView.getTag(R.id.appwall_load_tag_id))) {
                imageView.setImageDrawable(placeholder);
                // Clearing the tag means a later result for the same key no longer touches this
                // view.
                imageView.setTag(R.id.appwall_load_tag_id, null);
            }
        }
    }

    @Override
    public final void onLoadSucceeded(String key, Bitmap bitmap) {
        ImageView imageView = (ImageView) target.get();
        if (imageView != null) {
            // Success leaves the tag in place, so a second delivery for the same key sets the
            // bitmap again.
            if (Objects.equals(key, imageView.getTag(R.id.appwall_load_tag_id))) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public final void bindKey(String key) {
        ImageView imageView = (ImageView) target.get();
        if (imageView != null) {
            imageView.setTag(R.id.appwall_load_tag_id, key);
        }
    }

    public final void showPlaceholder() {
        ImageView imageView = (ImageView) target.get();
        if (imageView != null) {
            imageView.setImageDrawable(placeholder);
        }
    }
}
