/*
 * Compares the touch coordinates with the content view's position plus its measured width and
 * height. Touches inside return false, so they pass on to other handlers, while an outside touch
 * is consumed.
 */
package app.ringtone.dialog;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {
    final SaveClipDialog dialog;
    final View content;

    DismissTouchListener(SaveClipDialog dialog, View content) {
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // a touch outside the content area closes the dialog
        if (event.getX() < content.getX() || event.getY() < content.getY() ||
                event.getX() > content.getX() + content.getMeasuredWidth() ||
                event.getY() > content.getY() + content.getMeasuredHeight()) {
            this.dialog.dismiss();
            return true;
        }
        return false;
    }
}
