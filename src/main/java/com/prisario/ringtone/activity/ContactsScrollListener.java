package com.prisario.ringtone.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.model.ContactInfo;

/**
 * Keeps the letter slide bar in step with list scrolling. Moving the list shows the bar and blocks
 * the letter tip. When the list comes to rest, the tip is allowed again and the bar is scheduled
 * to hide. Each scroll step selects the letter of the first visible contact.
 */
final class ContactsScrollListener extends RecyclerView.OnScrollListener {
    final ContactsActivity activity;

    ContactsScrollListener(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView rcv, int newState) {
        super.onScrollStateChanged(rcv, newState);
        this.activity.letterTipAllowed = false;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.activity.letterTipAllowed = true;
            if (this.activity.letterSlideBar.getVisibility() == View.VISIBLE) {
                // Drops any pending hide before scheduling a new one, so only the latest
                // three-second timer fires.
                this.activity.hideHandler.removeMessages(1);
                this.activity.hideHandler.sendEmptyMessageDelayed(1, 3000);
            }
        } else {
            ContactsActivity.showLetterSlideBar(this.activity);
        }
    }

    @Override
    public final void onScrolled(RecyclerView rcv, int dx, int dy) {
        super.onScrolled(rcv, dx, dy);
        int first_visible = ((LinearLayoutManager) this.activity.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (this.activity.contactAdapter.getFilteredContacts().size() > 0) {
            // A negative position, for example when no row is laid out yet, is clamped to 0. The
            // first contact's letter is used then.
            if (first_visible < 0) {
                first_visible = 0;
            }
            this.activity.letterSlideBar.selectLetter(((ContactInfo) this.activity.contactAdapter.getFilteredContacts().get(first_visible)).getLetter());
            ContactsActivity.refreshLetterTip(this.activity);
        }
    }
}
