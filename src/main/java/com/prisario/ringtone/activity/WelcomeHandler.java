/*
 * Handles WelcomeActivity's timing messages on the main thread, each carrying a WeakReference to
 * the activity in obj. A message with what 0 cancels any pending what 1 message and moves on
 * through navigateNext. Any other message makes the skip view visible.
 */
package com.prisario.ringtone.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

final class WelcomeHandler extends Handler {
    WelcomeHandler(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Pending what 1 messages are removed first, so the skip view cannot appear after
            // navigation has started.
            removeMessages(1);
            WeakReference<WelcomeActivity> reference = (WeakReference<WelcomeActivity>) msg.obj;
            // A missing reference or an already collected activity makes the message do nothing.
            if (reference != null && reference.get() != null) {
                WelcomeActivity.navigateNext(reference.get());
            }
        } else {
            WeakReference<WelcomeActivity> reference = (WeakReference<WelcomeActivity>) msg.obj;
            if (reference != null && reference.get() != null) {
                reference.get().skipView.setVisibility(View.VISIBLE);
            }
        }
    }
}
