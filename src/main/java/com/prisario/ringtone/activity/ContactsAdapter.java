/*
 * Lists contacts in a RecyclerView, with a filtered view and section headers. updateData replaces
 * the full list and rebuilds filteredContacts from the current filter. Rows are counted and bound
 * only from filteredContacts, and each ContactViewHolder is told whether to draw a header by
 * comparing its sort key with the row above.
 */
package com.prisario.ringtone.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.contacts.model.ContactInfo;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

final class ContactsAdapter extends RecyclerView.Adapter {
    /**
     * This list holds the rows actually displayed, and only updateData rebuilds it.
     */
    private final ArrayList filteredContacts;
    private final ArrayList contacts;
    /**
     * The filter is matched as given against lowercased name keys. A filter with uppercase
     * letters, such as "An", therefore matches no contact.
     */
    String filter;

    public final void updateData(ArrayList<ContactInfo> contacts) {
        // The argument must not be the list returned by getContacts. Clearing first would empty
        // that list before addAll copies from it.
        this.contacts.clear();
        this.contacts.addAll(contacts);
        String filter1 = filter;
        filteredContacts.clear();
        // When the filter is null or empty every contact is shown. Otherwise only contacts whose
        // lowercased name key contains the filter are kept, and a null name key is never kept.
        if (TextUtils.isEmpty(filter1)) {
            filteredContacts.addAll(this.contacts);
        } else {
            Iterator iterator = this.contacts.iterator();

            while (iterator.hasNext()) {
                ContactInfo contact = (ContactInfo) iterator.next();
                if (contact.getNameKey() != null && contact.getNameKey().toLowerCase().contains(filter1)) {
                    filteredContacts.add(contact);
                }
            }
        }

        notifyDataSetChanged();
    }

    public ContactsAdapter(ContactsActivity activity, LayoutInflater inflater) {
        super();
        filteredContacts = new ArrayList();
        contacts = new ArrayList();
        this.activity = activity;
        this.inflater = inflater;
    }



    LayoutInflater inflater;
    final ContactsActivity activity;

    /**
     * Returns the adapter's own backing list rather than a copy, so callers change it directly.
     */
    public final ArrayList getContacts() {
        return contacts;
    }

    public final ArrayList getFilteredContacts() {
        return filteredContacts;
    }

    @Override
    public final int getItemCount() {
        return ListUtil.size(filteredContacts);
    }

    /**
     * Only stores the filter and refreshes. filteredContacts is not rebuilt until the next
     * updateData call, so the shown rows stay the same until then.
     */
    public final void setFilter(String filters) {
        filter = filters;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(this, inflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        ArrayList filteredContacts = this.filteredContacts;
        ContactInfo contactInfo = (ContactInfo) filteredContacts.get(position);
        // The first row always shows a header. Each later row shows one only when its sort key
        // is not equal to the previous row's.
        if (position > 0) {
            // For example, sort keys A, A, B put headers on rows 0 and 2 only.
            ContactInfo previousContactInfo = (ContactInfo) filteredContacts.get(position - 1);
            boolean showHeader = !Objects.equals(contactInfo.getSortKey(), previousContactInfo.getSortKey());
            viewHolder.bind(contactInfo, showHeader);
        } else {
            viewHolder.bind(contactInfo, true);
        }
    }
}
