/*
 * Wraps another handler: dispatch goes through the base Handler, which calls handleMessage and so
 * forwards each message to the wrapped handler, while any exception thrown during dispatch is
 * dropped.
 */
package app.log;

import android.os.Handler;
import android.os.Message;

final class SafeHandler extends Handler {
    private Handler delegate;

    public SafeHandler(Handler handler) {
        this.delegate = handler;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Exceptions thrown while dispatching are swallowed
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        this.delegate.handleMessage(msg);
    }
}
