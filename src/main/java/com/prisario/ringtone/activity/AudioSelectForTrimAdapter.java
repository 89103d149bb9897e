/*
 * Supplies the rows of a RecyclerView that picks one audio for trimming. setData stores the full
 * list and the selected audio, then reruns filter with the current keyword. filter rebuilds the
 * filtered list, works out where the selected audio now sits and refreshes the view. Binding hands
 * each row the keyword, the highlight colour and whether it is the selected row.
 */
package com.prisario.ringtone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.util.ListUtil;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import viewtag.ViewTagWalker;

final class AudioSelectForTrimAdapter extends RecyclerView.Adapter {
    final AudioSelectForTrimActivity activity;
    private LayoutInflater inflater;
    private List allAudios;
    private Audio selectedAudio;
    private ArrayList filteredAudios;
    private String keyword;
    /**
     * Index of the selected audio within filteredAudios, or -1 when there is none or the filter
     * hides it.
     */
    int selectedPosition = -1;
    /**
     * Read once from ViewTagWalker's menu info when the adapter is built; AudioSelectViewHolder
     * also reads it through the activity.
     */
    int highlightColor;

    public AudioSelectForTrimAdapter(AudioSelectForTrimActivity audioSelectForTrimActivity, LayoutInflater layoutInflater) {
        this.activity = audioSelectForTrimActivity;
        this.inflater = layoutInflater;
        this.filteredAudios = new ArrayList();
        this.highlightColor = ViewTagWalker.getInstance().getMenuInfo().getHighlightColor();
    }

    public final void setData(List list, Audio audio) {
        this.allAudios = list;
        this.selectedAudio = audio;
        // Before any filter call the keyword is null, which filter turns into "", so the first
        // setData shows every audio.
        filter(this.keyword);
    }

    public final void filter(String str) {
        this.keyword = str == null ? "" : str;
        this.filteredAudios.clear();
        List allAudios = this.allAudios;
        if (allAudios != null) {
            for (Object next : allAudios) {
                // A title is kept when its Locale.ROOT lowercase form contains the keyword as a
                // substring, so an empty keyword keeps all audios.
                if (((Audio) next).getTitle().toLowerCase(Locale.ROOT).contains(this.keyword)) {
                    this.filteredAudios.add(next);
                }
            }
        }
        Audio audio = this.selectedAudio;
        // indexOf uses equals on the filtered list. For example, if the selected audio is third
        // among the matches this gives 2, and 2 is the row bound as selected.
        this.selectedPosition = audio != null ? this.filteredAudios.indexOf(audio) : -1;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return ListUtil.size(this.filteredAudios);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.activity_audio_select_for_trim_item, viewGroup, false);
        return new AudioSelectViewHolder(this.activity, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AudioSelectViewHolder audioSelectViewHolder = (AudioSelectViewHolder) viewHolder;
        ViewTagWalker.getInstance().apply(audioSelectViewHolder.itemView);
        // Theme tags are applied to the row before binding, and the row is drawn as selected only
        // when its position equals selectedPosition.
        audioSelectViewHolder.bind((Audio) this.filteredAudios.get(i), this.keyword, this.highlightColor, this.selectedPosition == i);
    }
}
