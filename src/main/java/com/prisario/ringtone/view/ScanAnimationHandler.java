/*
 * Handler that drives the MusicScanProgressView spinner. Each message adds 2 degrees to the
 * rotation and redraws, then schedules the next message 15 ms later until a stop has been
 * requested.
 */
package com.prisario.ringtone.view;

import android.os.Handler;
import android.os.Message;

final class ScanAnimationHandler extends Handler {
    final MusicScanProgressView progressView;

    ScanAnimationHandler(MusicScanProgressView view) {
        super();
        progressView = view;
    }

    @Override
    public final void handleMessage(Message message) {
        MusicScanProgressView view = progressView;
        // The modulo keeps the angle within [0, 360); for example, 358 + 2 = 360 wraps to 0.
        view.rotateAngle = (view.rotateAngle + 2.0F) % 360.0F;
        view.invalidate();

        // 检查是否需要继续动画
        if (view.stopRequested && view.rotateAngle == 270.0F) {
            // After a stop request the animation keeps running until the angle is exactly 270, so
            // it halts in that position; clearing the flag and sending no further message ends the
            // loop.
            view.stopRequested = false;
        } else {
            // 继续动画
            view.handler.sendEmptyMessageDelayed(0, 15); // 每15毫秒发送一次
        }
    }
}
