package dialog;

import com.prisario.music.view.SeekBar;

/** Told when the user lets go of a seek bar at a new position. */
public interface DialogCallback {
    void setPlayProgress(SeekBar seekBar);
}
