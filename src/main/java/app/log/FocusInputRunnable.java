/*
 * Requests focus for the stored text field, then asks the input method manager to show the soft
 * keyboard for it; ScreenUtils.showSoftInput posts it to that field.
 */
package app.log;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FocusInputRunnable implements Runnable {
    final View view;
    final InputMethodManager manager;

    FocusInputRunnable(EditText text, InputMethodManager manager) {
        this.view = text;
        this.manager = manager;
    }

    @Override
    public final void run() {
        view.requestFocus();
        manager.showSoftInput(view, 0);
    }
}
