package app.seekbar;

import com.prisario.ringtone.view.seekbar.SignSeekBar;

/**
 * Told when the user starts and stops dragging a SignSeekBar, and of each progress change.
 */
public interface SeekBarListener {
    void onProgressChanged(SignSeekBar seekBar, int progress);

    void onSeekStart();

    void onSeekStop();
}
