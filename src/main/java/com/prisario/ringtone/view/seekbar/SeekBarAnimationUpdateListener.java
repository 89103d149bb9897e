/*
 * Runs on every animation frame: it moves the thumb to the animated x position, derives progress
 * from that position and redraws the view. It then reports the integer progress to the listener,
 * if one is set.
 */
package com.prisario.ringtone.view.seekbar;

import android.animation.ValueAnimator;

import app.seekbar.SeekBarListener;

final class SeekBarAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SignSeekBar seekBar;

    SeekBarAnimationUpdateListener(SignSeekBar signSeekBar) {
        seekBar = signSeekBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type fails this cast.
        seekBar.thumbCenterX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Pixel to value mapping: thumb at trackLeft gives min, and thumb at trackLeft +
        // trackLength gives min + valueRange.
        seekBar.progress = (((seekBar.thumbCenterX - seekBar.trackLeft) * seekBar.valueRange) / seekBar.trackLength) + seekBar.min;
        seekBar.invalidate();
        if (seekBar.progressListener != null) {
            SeekBarListener listener = seekBar.progressListener;
            int progress = seekBar.getProgress();
            seekBar.getProgressFloat();
            listener.onProgressChanged(seekBar, progress);
        }
    }
}
