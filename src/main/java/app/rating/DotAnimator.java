/*
 * A Runnable, posted with a delay, that plays one pop: it scales its target from 1 to 1.5 about
 * its center over 500 ms and passes the start and end events to DotAnimationListener.
 */
package app.rating;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class DotAnimator implements Runnable {
    final View target;
    final int duration;
    final StarRatingBar owner;

    DotAnimator(StarRatingBar starRatingBar, View view) {
        owner = starRatingBar;
        duration = 500;
        target = view;
    }

    @Override
    public final void run() {
        Animation scaleAnimation = new ScaleAnimation(1, 1.5F, 1, 1.5F, 1, 0.5F, 1, 0.5F);
        scaleAnimation.setInterpolator(new DotInterpolator());
        scaleAnimation.setDuration(duration);
        scaleAnimation.setAnimationListener(new DotAnimationListener(this));
        target.startAnimation(scaleAnimation);
    }
}
