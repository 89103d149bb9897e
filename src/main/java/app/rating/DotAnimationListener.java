/*
 * Highlights one star while its pop animation runs and clears the highlight when the pop ends;
 * once the star with id 4 finishes, it starts the shared dot view pulsing.
 */
package app.rating;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.log.EmptyAnimationListener;

final class DotAnimationListener extends EmptyAnimationListener {
    final DotAnimator owner;

    @Override
    public final void onAnimationEnd(Animation animation) {
        DotAnimator owner = this.owner;
        // Undoes the highlight set in onAnimationStart.
        owner.target.setSelected(false);
        // After the last star pops, keep the dot pulsing.
        if (owner.target.getId() == 4) {
            View view = owner.owner.dotView;
            // Pivot type 1 is relative to self, so the dot shrinks to 80% about its center;
            // REVERSE with INFINITE repeats swings it from 1 to 0.8 and back, 300 ms each way.
            Animation scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
            scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
            scaleAnimation.setDuration(300);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
            view.startAnimation(scaleAnimation);
        }
    }

    DotAnimationListener(DotAnimator animator) {
        this.owner = animator;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.owner.target.setSelected(true);
    }
}
