/*
 * A Runnable that asks its seek bar for a new layout pass when it runs.
 */
package com.prisario.ringtone.view.seekbar;

final class RequestLayoutTask implements Runnable {

    final SignSeekBar seekBar;

    RequestLayoutTask(SignSeekBar signSeekBar) {
        seekBar = signSeekBar;
    }

    @Override
    public final void run() {
        seekBar.requestLayout();
    }
}
