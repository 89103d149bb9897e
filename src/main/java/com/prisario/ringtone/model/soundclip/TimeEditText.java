package com.prisario.ringtone.model.soundclip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import audio.probe.TimeCallback;

/**
 * A time field ("mm:ss.t") that hands its text to the callback when the keyboard's done key is
 * pressed.
 */
public class TimeEditText extends AppCompatEditText {
    private TimeCallback callback;

    public TimeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeCallback(TimeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE && callback != null) {
            callback.commitInput(this);
        } else {
            super.onEditorAction(actionCode);
        }
    }
}
