/*
 * Result hooks for an image load, each given the key that was requested.
 */
package app.appwall.loader;

import android.graphics.Bitmap;

public interface LoadCallback {

    void onLoadSucceeded(String key, Bitmap bitmap);

    void onLoadFailed(String key);
}
