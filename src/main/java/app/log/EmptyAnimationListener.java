/*
 * Base animation listener whose repeat callback is a final no-op, so subclasses implement only the
 * start and end callbacks.
 */
package app.log;

import android.view.animation.Animation;

public abstract class EmptyAnimationListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
