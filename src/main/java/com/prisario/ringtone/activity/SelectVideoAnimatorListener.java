package com.prisario.ringtone.activity;

import android.animation.Animator;

/**
 * Calls the activity's onItemAdded once per animation run. The itemAdded flag is reset when a run
 * starts and set on the first cancel or end.
 */
final class SelectVideoAnimatorListener implements Animator.AnimatorListener {
    final SelectVideoActivity activity;
    private boolean itemAdded;

    SelectVideoAnimatorListener(SelectVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel or end calls onItemAdded once per run, so the follow-up runs even when the animation
     * is cut short.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        notifyItemAdded(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        notifyItemAdded(animation);
    }

    private void notifyItemAdded(Animator animation) {
        // Android reports onAnimationEnd after onAnimationCancel, and this flag stops the second
        // call from firing onItemAdded again.
        if (!this.itemAdded) {
            this.itemAdded = true;
            this.activity.onItemAdded(animation);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.itemAdded = false;
    }
}
