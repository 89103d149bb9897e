/*
 * Feeds a RecyclerView from a list of Audio items for AudioRenderActivity. Each row is inflated
 * from the convert item layout into an AudioRenderViewHolder, and binding passes that holder the
 * item and its position.
 */
package com.prisario.ringtone.activity;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

import java.util.List;

import app.util.ListUtil;

final class AudioRenderAdapter extends RecyclerView.Adapter {
    AudioRenderAdapter(AudioRenderActivity activity) {
        this.activity = activity;
    }
    final AudioRenderActivity activity;
    /**
     * This untyped list is cast to Audio when a row is bound. This class never assigns it, so
     * other code in the package must set it before rows are shown.
     */
    List audios;

    @Override
    public final int getItemCount() {
        return ListUtil.size(audios);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudioRenderActivity activity = this.activity;
        // The activity's own inflater builds each row, and the row is not attached to the parent
        // yet, because RecyclerView attaches it later.
        return new AudioRenderViewHolder(activity, activity.getLayoutInflater().inflate(R.layout.layout_audio_convert_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AudioRenderViewHolder) holder).bind((Audio) audios.get(position), position);
    }
}
