package com.prisario.ringtone.activity;

import android.animation.Animator;

final class SelectVideoAnimatorListener implements Animator.AnimatorListener {
    final SelectVideoActivity activity;

    SelectVideoAnimatorListener(SelectVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel and end both call onItemAdded, so the follow-up runs even when the animation is cut
     * short.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        this.activity.onItemAdded(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.activity.onItemAdded(animation);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
