/*
 * Handles delayed UI messages for the contacts screen on the given looper. Message 1 hides the
 * letter slide bar and message 2 hides the letter tip. Any other value is ignored.
 */
package com.prisario.ringtone.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ContactsHandler extends Handler {
    final ContactsActivity activity;

    ContactsHandler(ContactsActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1) {
            ContactsActivity.hideLetterSlideBar(this.activity);
            return;
        }

        if(msg.what == 2) {
            this.activity.letterTip.setVisibility(8);
        }
    }
}
