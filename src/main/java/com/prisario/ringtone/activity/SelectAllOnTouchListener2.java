package com.prisario.ringtone.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * On a touch, and only for one action code, turns on select-all-on-focus and selects the title
 * text. It always returns false, so the EditText still handles the touch itself.
 */
final class SelectAllOnTouchListener2 implements View.OnTouchListener {
    final AudioMixActivity activity;

    SelectAllOnTouchListener2(AudioMixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != 1) {
            return false;
        }
        this.activity.titleEdit.setSelectAllOnFocus(true);
        this.activity.titleEdit.selectAll();
        return false;
    }
}
