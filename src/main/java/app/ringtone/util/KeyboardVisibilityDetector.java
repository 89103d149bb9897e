/*
 * Watches global layout passes of a view and tells registered listeners when the soft keyboard
 * appears or disappears. On each pass the height of the root view is compared with the visible
 * window frame, and the hidden part is checked against a 100dp threshold. A stored boolean makes
 * listeners hear only transitions, not every layout pass.
 */
package app.ringtone.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.LinkedList;

import app.log.AppLog;
import app.log.WindowUtils;

public final class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Listeners are called in the order they were added; null entries are skipped.
     */
    private final LinkedList listeners = new LinkedList();
    private boolean keyboardShown;
    private final View rootView;

    public KeyboardVisibilityDetector(View contentView) {
        this.rootView = contentView;
        this.keyboardShown = false;
        // Registration happens in the constructor, so detection starts as soon as the object
        // exists; this class never removes the listener.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public final void addListener(KeyboardListener keyboardListener) {
        this.listeners.add(keyboardListener);
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        View view = this.rootView;
        view.getWindowVisibleDisplayFrame(rect);
        // Height hidden below the visible frame; more than 100dp counts as an open keyboard
        int height = view.getRootView().getHeight() - (rect.bottom - rect.top);
        int dpToPx = WindowUtils.dpToPx(view.getContext(), 100.0f);
        boolean logEnabled = AppLog.inCompany;
        boolean wasShown = this.keyboardShown;
        LinkedList linkedList = this.listeners;
        // Example: a 2000px root with a 1200px visible frame hides 800px, above the 300px that
        // 100dp gives at density 3, so listeners get onKeyboardShown(800).
        if (!wasShown && height > dpToPx) {
            this.keyboardShown = true;
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                KeyboardListener keyboardListener = (KeyboardListener) it.next();
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardShown(height);
                }
            }
            return;
        }
        // A hidden height exactly equal to the threshold changes nothing in either state.
        if (wasShown && height < dpToPx) {
            this.keyboardShown = false;
            Iterator it2 = linkedList.iterator();
            while (it2.hasNext()) {
                KeyboardListener keyboardListener2 = (KeyboardListener) it2.next();
                if (keyboardListener2 != null) {
                    keyboardListener2.onKeyboardHidden();
                }
            }
        }
    }
}
