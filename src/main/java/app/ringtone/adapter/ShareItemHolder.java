/*
 * Caches the icon and label views of one share grid cell, which ShareAdapter fills on bind.
 */
package app.ringtone.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

final class ShareItemHolder extends RecyclerView.ViewHolder {

    AppCompatImageView icon;
    TextView label;

    public ShareItemHolder(View itemView) {
        super(itemView);
        icon = (AppCompatImageView) itemView.findViewById(R.id.share_item_iv);
        label = (TextView) itemView.findViewById(R.id.share_item_tv);
    }
}
