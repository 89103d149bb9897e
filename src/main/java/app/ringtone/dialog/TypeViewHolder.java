/*
 * Draws one option row of RingtoneTypeDialog and handles taps on it. bind records the row's
 * position, sets the title from a string resource id, and ticks the checkbox when that position
 * equals the dialog's selected index. A tap stores the position as the new selection and redraws
 * every row, so the previous tick clears.
 */
package app.ringtone.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

final class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView checkbox;
    private int position;
    private TextView title;
    final RingtoneTypeDialog owner;

    public TypeViewHolder(RingtoneTypeDialog dialog, View itemView) {
        super(itemView);
        this.owner = dialog;
        this.title = itemView.findViewById(R.id.title);
        this.checkbox = itemView.findViewById(R.id.checkbox);
        itemView.setOnClickListener(this);
    }

    public final void bind(int position, Integer type) {
        this.position = position;
        this.title.setText(type.intValue());
        this.checkbox.setSelected(this.owner.selected == position);
    }

    @Override
    public final void onClick(View v) {
        int position = this.position;
        RingtoneTypeDialog dialog = this.owner;
        dialog.selected = position;
        dialog.adapter.notifyDataSetChanged();
    }
}
