/*
 * Carries context, duration and text to the main thread, where ToastUtils.showToastNow builds and
 * shows the toast; ToastUtils.showToast posts it from other threads.
 */
package app.log;

import android.content.Context;

final class ShowToastTextRunnable implements Runnable {
    final Context context;
    final int duration;
    final CharSequence text;

    ShowToastTextRunnable(Context context2, int i, String str) {
        this.context = context2;
        this.duration = i;
        this.text = str;
    }

    @Override
    public final void run() {
        ToastUtils.showToastNow(this.context, this.duration, this.text);
    }
}
