/*
 * Handler that turns message codes 0 to 3 into clicks on the time view's start minus, start plus,
 * end minus and end plus buttons. Because messages are handled on the looper passed in, a
 * background thread can post codes and the clicks still run on that looper's thread.
 */
package com.prisario.ringtone.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class ControlClickHandler extends Handler {
    final AudioEditTimeView timeView;

    ControlClickHandler(AudioEditTimeView view, Looper looper) {
        super(looper);
        timeView = view;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        View button;
        switch (message.what) {
            case 0:
                button = timeView.startMinusButton;
                break;
            case 1:
                button = timeView.startPlusButton;
                break;
            case 2:
                button = timeView.endMinusButton;
                break;
            case 3:
                button = timeView.endPlusButton;
                break;
            // Any other code is ignored and no button is clicked.
            default:
                return;
        }
        // performClick runs the button's click listener as though the user tapped it.
        button.performClick();
    }
}
