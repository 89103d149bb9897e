package com.prisario.ringtone.activity;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.BaseViewHolder;
import audio.editor.ringtonecutter.ringtonemaker.R;
import app.util.ListUtil;
import app.contacts.model.ContactInfo;
import app.log.WindowUtils;

/**
 * Shows one contact row: the name with the filter match highlighted, a photo, the current
 * ringtone, a default-ringtone label, and a letter header when asked. A click passes the bound
 * contact to the adapter's activity.
 */
final class ContactViewHolder extends BaseViewHolder implements View.OnClickListener {
    private ContactInfo contact;
    final ContactsAdapter adapter;
    private ImageView imageView;
    private LinearLayout categoryLayout;
    private TextView nameView;
    private TextView categoryView;
    private TextView musicView;
    private TextView extraMusicView;

    public final void bind(ContactInfo contact, boolean showCategory) {
        this.contact = contact;
        TextView name = this.nameView;
        String contactName = contact.getName();
        CharSequence s = contactName;
        String filterString = this.adapter.filter;
        int highlightColor = this.adapter.inflater.getContext().getResources().getColor(R.color.theme_color);

        // Highlight the part of the name that matches the filter text
        if (!TextUtils.isEmpty(filterString)) {
            // Only the name is lowercased, so the filter has to be lowercase already to match.
            // Example: the name "Anna Lee" with filter "lee" gives start 5 and end 8, so
            // characters 5 to 7 are coloured.
            int start = contactName.toLowerCase().indexOf(filterString);
            int end = start + filterString.length();
            int length = contactName.length();
            // Rejects a missing match (-1) and any end past the name's length, so setSpan never
            // gets an out-of-range span.
            if (start >= 0 && start < end && end <= length) {
                SpannableStringBuilder builder = new SpannableStringBuilder(s);
                builder.setSpan(new ForegroundColorSpan(highlightColor), start, end, 33);
                s = builder;
            }
        }

        name.setText(s);
        // Sets the placeholder first so a recycled row does not show the previous contact's photo
        // while the new one loads or when there is none. Photos load at 50dp.
        this.imageView.setImageResource(R.drawable.vector_contact);
        if (contact.getPhotoUri() != null) {
            ListUtil.loadImage(WindowUtils.dpToPx(this.adapter.activity, 50.0f),
                    this.imageView, contact.getPhotoUri().toString());
        }

        if (contact.isDefaultRingtone()) {
            this.extraMusicView.setVisibility(View.VISIBLE);
            this.extraMusicView.setText(R.string.ringtone_default);
        }
        else {
            // The label and header are hidden explicitly on the other branch because rows are
            // reused and may still show them from an earlier bind.
            this.extraMusicView.setVisibility(View.GONE);
        }

        this.musicView.setText(contact.getRingtoneName());
        if (showCategory) {
            this.categoryLayout.setVisibility(View.VISIBLE);
            this.categoryView.setText(contact.getLetter());
            return;
        }

        this.categoryLayout.setVisibility(View.GONE);
    }

    ContactViewHolder(ContactsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.nameView = itemView.findViewById(R.id.contact_item_name);
        this.musicView = itemView.findViewById(R.id.contact_item_music);
        this.categoryView = itemView.findViewById(R.id.tv_catagory);
        this.categoryLayout = itemView.findViewById(R.id.catagory_layout);
        this.imageView = itemView.findViewById(R.id.contact_item_image);
        this.extraMusicView = itemView.findViewById(R.id.contact_item_music_1);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.onContactSelected(this.contact);
    }
}
