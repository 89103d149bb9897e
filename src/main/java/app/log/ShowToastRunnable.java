/*
 * Shows an already built toast when run, so a toast can be shown again later.
 */
package app.log;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    final Toast toast;

    ShowToastRunnable(Toast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        toast.show();
    }
}
