package com.prisario.ringtone.model.soundclip;

import android.animation.ValueAnimator;

/**
 * Applies the blink animator's alpha to the start or end marker of the wave view and redraws it.
 */
final class BlinkListener implements ValueAnimator.AnimatorUpdateListener {
    final AudioWaveView view;
    final boolean start;

    BlinkListener(AudioWaveView view, boolean start) {
        this.view = view;
        this.start = start;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        (start ? view.leftMarker : view.rightMarker).setAlpha((Integer) animator.getAnimatedValue());
        view.invalidate();
    }
}
