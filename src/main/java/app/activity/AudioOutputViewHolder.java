/*
 * Row holder for AudioOutputAdapter. It carries the owning AudioOutputFragment, which the adapter
 * sets as each row's listener.
 */
package app.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class AudioOutputViewHolder extends RecyclerView.ViewHolder {
    final AudioOutputFragment owner;

    public AudioOutputViewHolder(AudioOutputFragment audioOutputFragment, View view) {
        super(view);
        this.owner = audioOutputFragment;
    }
}
