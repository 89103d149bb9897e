/*
 * Keyboard listener for an AudioEditTimeView that does nothing when the soft keyboard shows; when
 * it hides, it commits the text of whichever time field is focused.
 */
package com.prisario.ringtone.view;

import app.ringtone.util.KeyboardListener;

final class AudioEditTimeViewListener implements KeyboardListener {
    final AudioEditTimeView timeView;

    AudioEditTimeViewListener(AudioEditTimeView view) {
        timeView = view;
    }

    @Override
    public final void onKeyboardShown(int keyboardHeight) {
    }

    @Override
    public final void onKeyboardHidden() {
        AudioEditTimeView view = timeView;
        // The two checks are independent, so if both flags are set both fields are committed,
        // start field first.
        if (view.startFocused) {
            view.commitInput(view.startTimeEdit);
        }
        if (view.endFocused) {
            view.commitInput(view.endTimeEdit);
        }
    }
}
