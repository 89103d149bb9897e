/*
 * Lists the options held in the owning RingtoneTypeDialog's types list, one TypeViewHolder per
 * entry. Each bind first applies ViewTagWalker theming to the row. It then passes the position and
 * string resource id, so the holder can draw the title and tick the row matching the dialog's
 * selected index.
 */
package app.ringtone.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.util.ListUtil;
import viewtag.ViewTagWalker;

final class RingtoneTypeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    final RingtoneTypeDialog owner;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeHolder = (TypeViewHolder) holder;
        ViewTagWalker.getInstance().apply(typeHolder.itemView);
        typeHolder.bind(position, (Integer) this.owner.types.get(position));
    }

    RingtoneTypeAdapter(RingtoneTypeDialog dialog, LayoutInflater layoutInflater) {
        this.owner = dialog;
        this.inflater = layoutInflater;
    }

    @Override
    public final int getItemCount() {
        return ListUtil.getSize(this.owner.types);
    }

    @Override
    public final long getItemId(int position) {
        // The position can serve as the stable id because the dialog builds its list once and
        // never reorders it.
        return (long) position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.dialog_senior_item, parent, false);
        return new TypeViewHolder(this.owner, itemView);
    }
}
