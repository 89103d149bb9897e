/*
 * Shows one audio row with its title and a percent progress. The progress is read from the
 * activity's progresses array at the row's adapter position.
 */
package com.prisario.ringtone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.AudioMergerSeekBar;

final class AudioRenderViewHolder extends RecyclerView.ViewHolder {
    final AudioRenderActivity activity;
    private TextView titleView, progressText;
    private AudioMergerSeekBar progressBar;

    /**
     * The holder keeps the activity so that bind can read the shared progresses array.
     */
    public AudioRenderViewHolder(AudioRenderActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        ImageView itemImage = (ImageView) itemView.findViewById(R.id.item_image);
        titleView = (TextView) itemView.findViewById(R.id.title_view);
        progressBar = (AudioMergerSeekBar) itemView.findViewById(R.id.progress);
        progressText = (TextView) itemView.findViewById(R.id.progress_tv);
    }

    public final void bind(Audio audioItem, int position) {
        titleView.setText(audioItem.getTitle());
        // The progresses array must have at least position+1 entries. One value drives both the
        // bar and the text, so 42 puts the bar at 42 and shows "42%".
        progressBar.setProgress(activity.progresses[position]);
        progressText.setText(activity.progresses[position] + "%");
    }
}
