/*
 * Animator listener that refreshes the thumb and redraws when an animation ends or is cancelled.
 * Unlike the reset listener, it does not recompute progress from the thumb position.
 */
package com.prisario.ringtone.view.seekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.seekbar.SeekBarListener;

final class SeekBarEndAnimationListener extends AnimatorListenerAdapter {
    final SignSeekBar seekBar;

    SeekBarEndAnimationListener(SignSeekBar signSeekBar) {
        seekBar = signSeekBar;
    }

    /**
     * A cancelled animation redraws but does not notify the progress listener.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        seekBar.updateThumb();
        seekBar.invalidate();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        seekBar.updateThumb();
        seekBar.invalidate();
        // On a normal end, the listener receives onProgressChanged with the integer progress, not
        // onSeekStop.
        if (seekBar.progressListener != null) {
            SeekBarListener listener = seekBar.progressListener;
            int progress = seekBar.getProgress();
            seekBar.getProgressFloat();
            listener.onProgressChanged(seekBar, progress);
        }
    }
}
