/*
 * Dismisses the fade dialog when a touch on its root view lands outside the inner layout, and
 * consumes that event.
 */
package app.ringtone.dialog;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    final View touchView;
    final FadeSettingDialog owner;

    OutsideTouchListener(FadeSettingDialog fadeSettingDialog, View layout) {
        owner = fadeSettingDialog;
        touchView = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Bounds are the layout's position plus its measured size; touches inside return false and
        // continue normally.
        if (motionEvent.getX() < touchView.getX() || motionEvent.getY() < touchView.getY() || motionEvent.getX() > touchView.getX() + touchView.getMeasuredWidth() || motionEvent.getY() > touchView.getY() + touchView.getMeasuredHeight()) {
            owner.dismiss();
            return true;
        }
        return false;
    }
}
