package com.prisario.ringtone.activity;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.contacts.files.ContactRingtoneHelper;

/**
 * On every layout pass while it is registered, reports the last visible row and the number of
 * filtered contacts to the contacts presenter's scrollToPosition. The list must use a
 * LinearLayoutManager for the cast to succeed.
 */
final class ContactsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ContactsActivity activity;

    ContactsLayoutListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        ContactRingtoneHelper presenter = this.activity.contactsPresenter;
        int position = ((LinearLayoutManager) this.activity.recyclerView.getLayoutManager())
                .findLastVisibleItemPosition();
        presenter.scrollToPosition(position, this.activity.contactAdapter.getFilteredContacts().size());
    }
}
