/*
 * Returns true for every touch event, so the view it is set on consumes all touches and none pass
 * through it.
 */
package com.prisario.ringtone.activity;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
