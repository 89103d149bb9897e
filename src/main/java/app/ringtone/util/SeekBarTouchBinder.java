/*
 * Makes the view's sb_parent_layout child forward its touches to the given seek bar through
 * SeekBarTouchListener.
 */
package app.ringtone.util;

import android.view.View;
import android.widget.SeekBar;

import audio.editor.ringtonecutter.ringtonemaker.R;

public final class SeekBarTouchBinder {
    public static void bindSeekBarTouch(View view, SeekBar seekBar) {
        view.findViewById(R.id.sb_parent_layout).setOnTouchListener(new SeekBarTouchListener(seekBar));
    }
}
