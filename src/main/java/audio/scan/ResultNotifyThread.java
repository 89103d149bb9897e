/*
 * Runs MediaScanner's scan on its own thread and posts the result to the Handler as a message with
 * what 4. launch creates and starts the thread in one call.
 */
package audio.scan;

import android.content.Context;
import android.os.Handler;

import app.media.MediaScanner;
import app.media.ScanResult;

public final class ResultNotifyThread extends Thread {
    private Handler handler;

    private ResultNotifyThread(Context context, Handler handler) {
        this.handler = handler;
        context.getApplicationContext();
    }

    public static void launch(Context context, Handler handler) {
        new ResultNotifyThread(context, handler).start();
    }

    @Override
    public final void run() {
        ScanResult scan = MediaScanner.getInstance().scan();
        Handler target = this.handler;
        if (target != null) {
            target.obtainMessage(4, scan).sendToTarget();
        }
        // The handler reference is cleared after the one post, so the finished thread does not
        // keep the Handler reachable.
        this.handler = null;
    }
}
