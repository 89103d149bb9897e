/*
 * Lists converted audios for ConvertPreviewActivity and keeps their play icons in step with
 * AudioPlayer3. setAudios swaps the list and rebinds every row. updatePlaying and setSelection
 * send AudioStateChange payloads through notifyItemChanged. Those payloads reach the
 * three-argument onBindViewHolder, which updates only the play icon instead of rebinding the row.
 * selectedPosition remembers the last marked row, so setSelection can reset it before marking a
 * new one.
 */
package com.prisario.ringtone.activity;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

import java.util.Iterator;
import java.util.List;

import event.AudioStateChange;
import app.audio.AudioPlayer3;
import app.util.ListUtil;

final class ConvertPreviewAdapter extends RecyclerView.Adapter {
    final ConvertPreviewActivity activity;
    private List audios;
    /**
     * Holds the row last marked by setSelection, or -1 when none is marked.
     */
    private int selectedPosition;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConvertPreviewViewHolder viewHolder = (ConvertPreviewViewHolder) holder;
        viewHolder.bind((Audio) audios.get(position), position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ConvertPreviewViewHolder viewHolder = (ConvertPreviewViewHolder) holder;
        // Empty payloads mean a full rebind. Otherwise only AudioStateChange payloads are applied,
        // each one in turn, and other payload types are ignored.
        if (!payloads.isEmpty()) {
            Iterator iterator = payloads.iterator();

            while (iterator.hasNext()) {
                Object payload = iterator.next();
                if (payload instanceof AudioStateChange) {
                    AudioStateChange event = (AudioStateChange) payload;
                    viewHolder.updatePlayIcon(event.current, event.atStart, event.playing);
                }
            }
        } else {
            viewHolder.bind((Audio) audios.get(position), position);
        }
    }

    ConvertPreviewAdapter(ConvertPreviewActivity activity) {
        this.selectedPosition = -1;
        this.activity = activity;
    }

    public final void updatePlaying(Audio audio, boolean ready, boolean playing) {
        // The lookup is skipped when there are no items. An audio that is not in the list gives
        // index -1 and changes no row.
        if (this.getItemCount() > 0) {
            int index = this.audios.indexOf(audio);
            if (index != -1) {
                // Marks the row as current with the caller's ready and playing flags. For example,
                // ready false with playing true makes the holder show the pause icon.
                this.notifyItemChanged(index, new AudioStateChange(true, ready, playing));
            }
        }

    }

    public final void setAudios(List audios) {
        this.audios = audios;
        this.notifyDataSetChanged();
    }

    public final void setSelection(Audio audio) {
        Log.d("TAG", "setSelection: " + this.selectedPosition);
        if (this.selectedPosition != -1) {
            // Resets the previously marked row to not current, which shows the play icon, before
            // the mark moves.
            this.notifyItemChanged(this.selectedPosition, new AudioStateChange(false, true, false));
        }

        // With an empty list, or an audio not in the list, selectedPosition is -1, so no row is
        // marked.
        if (this.getItemCount() > 0) {
            this.selectedPosition = this.audios.indexOf(audio);
        } else {
            this.selectedPosition = -1;
        }

        if (this.selectedPosition != -1) {
            // The new selection takes its at-start and playing state from the shared player rather
            // than from the caller.
            AudioPlayer3 audioPlayer3 = AudioPlayer3.getInstance();
            this.notifyItemChanged(this.selectedPosition, new AudioStateChange(true, audioPlayer3.isAtStart(), audioPlayer3.isPlaying()));
        }

    }

    @Override
    public final int getItemCount() {
        return ListUtil.size(this.audios);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ConvertPreviewViewHolder(this.activity, this.activity.getLayoutInflater().inflate(R.layout.convert_preview_item, viewGroup, false));
    }
}
