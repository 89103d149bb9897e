/*
 * Animator listener that turns the thumb's final pixel position back into a progress value,
 * refreshes the thumb and marks the animation finished. On a normal end it also tells the progress
 * listener that seeking stopped.
 */
package com.prisario.ringtone.view.seekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.seekbar.SeekBarListener;

final class SeekBarAnimationResetListener extends AnimatorListenerAdapter {
    final SignSeekBar seekBar;

    SeekBarAnimationResetListener(SignSeekBar signSeekBar) {
        seekBar = signSeekBar;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Maps the thumb's x position back to a value, for example with thumb 150, trackLeft 50,
        // valueRange 100, trackLength 200 and min 0: (100 × 100) / 200 + 0 = 50.
        seekBar.progress = (((seekBar.thumbCenterX - seekBar.trackLeft) * seekBar.valueRange) / seekBar.trackLength) + seekBar.min;
        seekBar.updateThumb();
        seekBar.animationFinished = true;
        seekBar.invalidate();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Uses the same mapping as the cancel path, so both ways out of the animation leave
        // progress matching the thumb position.
        seekBar.progress = (((seekBar.thumbCenterX - seekBar.trackLeft) * seekBar.valueRange) / seekBar.trackLength) + seekBar.min;
        seekBar.updateThumb();
        seekBar.animationFinished = true;
        seekBar.invalidate();
        // A cancelled animation never reaches onSeekStop.
        if (seekBar.progressListener != null) {
            // The listener is read from a field once and then notified with onSeekStop.
            SeekBarListener listener = seekBar.progressListener;
            seekBar.getProgress();
            seekBar.getProgressFloat();
            listener.onSeekStop();
        }
    }
}
