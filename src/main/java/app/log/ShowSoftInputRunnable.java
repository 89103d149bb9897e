/*
 * Asks the input method manager to show the soft keyboard for the stored view without requesting
 * focus first; ScreenUtils posts it after a delay.
 */
package app.log;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowSoftInputRunnable implements Runnable {
    final InputMethodManager manager;
    final View view;

    ShowSoftInputRunnable(EditText text, InputMethodManager im) {
        this.manager = im;
        this.view = text;
    }

    @Override
    public final void run() {
        manager.showSoftInput(view, 0);
    }
}
