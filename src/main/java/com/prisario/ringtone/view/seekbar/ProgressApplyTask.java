/*
 * A Runnable that clears the seek bar's animationFinished flag and then applies the stored
 * progress through setProgress.
 */
package com.prisario.ringtone.view.seekbar;

final class ProgressApplyTask implements Runnable {

    final SignSeekBar seekBar;
    final float progress;

    ProgressApplyTask(SignSeekBar signSeekBar, float f) {
        seekBar = signSeekBar;
        progress = f;
    }

    @Override
    public final void run() {
        seekBar.animationFinished = false;
        seekBar.setProgress(progress);
    }
}
