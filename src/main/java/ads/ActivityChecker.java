/*
 * Single-method check of whether the given Activity can be used for showing.
 */
package ads;

import android.app.Activity;

public interface ActivityChecker {
    boolean canShow(Activity activity);
}
