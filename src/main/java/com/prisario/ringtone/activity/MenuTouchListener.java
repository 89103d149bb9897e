package com.prisario.ringtone.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the open side menu from reaching the screen under it.
 */
final class MenuTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
