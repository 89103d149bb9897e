/*
 * Feeds the merge screen's RecyclerView from the list returned by
 * AudioListenerManager.getSelected(). Each row is an AudioMergeViewHolder. Play-state changes use
 * AudioStateChange payloads, so only the icon and animation redraw and the whole row is not
 * rebound. Drag moves swap entries in the list and hand the new order back to the activity.
 * selectedIndex remembers which row was last marked as playing, so that row can be cleared when
 * another audio starts.
 */
package com.prisario.ringtone.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseAdapter2;
import adapter.BaseViewHolder;
import adapter.ItemMoveListener;
import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

import app.util.ListUtil;
import event.AudioStateChange;
import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AudioMergeAdapter extends BaseAdapter2 implements ItemMoveListener {
    final AudioMergeActivity2 activity;
    private LayoutInflater inflater;
    private int selectedIndex;
    final ArrayList audios;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        BaseViewHolder baseHolder = (BaseViewHolder)holder;
        // With no payload the row is rebound in full. With payloads, only AudioStateChange entries
        // are applied and any other payload type is ignored.
        if(payloads.isEmpty()) {
            this.onBindHolder(((BaseViewHolder)baseHolder), ((BaseViewHolder)baseHolder).getLayoutPosition());
        }
        else {
            for(Object payload : payloads) {
                if(payload instanceof AudioStateChange) {
                    ((AudioMergeViewHolder)baseHolder).updatePlayState(((AudioStateChange) payload).current, ((AudioStateChange) payload).atStart, ((AudioStateChange) payload).playing);
                }
            }

        }
    }

    public AudioMergeAdapter(AudioMergeActivity2 activity) {
        super();
        this.selectedIndex = -1;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.audios = AudioListenerManager.getInstance().getSelected();
    }

    @Override
    public final void onItemMove(int from, int to) {
        int i = this.getItemCount();
        // Both indices must fall within 0..count-1, or the swap is skipped. Example: with 3 items,
        // a move from 1 to 2 swaps them and refreshes the list, while a move from 2 to 3 does
        // nothing.
        if (from < i && to < this.getItemCount() && from > -1 && to > -1) {
            Collections.swap(this.audios, from, to);
            this.activity.refreshMergeList(this.audios);
        }
    }

    @Override
    public final int getDataCount() {
        return ListUtil.size(this.audios);
    }

    @Override
    public final void onBindHolder(BaseViewHolder holder, int position) {
        ((AudioMergeViewHolder)holder).bind((Audio)this.audios.get(position));
    }

    @Override
    public final BaseViewHolder onCreateHolder(ViewGroup parent) {
        return new AudioMergeViewHolder(this.activity, this.inflater.inflate(R.layout.activity_audio_merger_item, parent, false));
    }

    public final void updateAudioState(Audio audio, boolean isReady, boolean isPlaying) {
        if(this.getItemCount() <= 0) {
            return;
        }
        // An audio that is not in the list gives -1, and then no row is notified.
        int index = this.audios.indexOf(audio);
        if(index != -1) {
            this.notifyItemChanged(index, new AudioStateChange(true, isReady, isPlaying));
        }
    }

    public final void setPlayingAudio(Audio audio) {
        // Clears the old row first with a not-current payload, so two rows never show as playing
        // at once. Example: the old index is 2 and the new audio is at 0. Row 2 is reset, then row
        // 0 gets the player's live state.
        if(this.selectedIndex != -1) {
            this.notifyItemChanged(this.selectedIndex, new AudioStateChange(false, true, false));
        }

        if(this.getItemCount() > 0) {
            this.selectedIndex = this.audios.indexOf(audio);
        }
        else {
            this.selectedIndex = -1;
        }

        if(this.selectedIndex != -1) {
            AudioPlayer3 player = AudioPlayer3.getInstance();
            this.notifyItemChanged(this.selectedIndex, new AudioStateChange(true, player.isAtStart(), player.isPlaying()));
        }
    }
}
