/*
 * Holds the audios handed in through setAudioList for SearchActivity and shows the subset whose
 * lowercased title contains the current query. Full binds restyle the row with ViewTagWalker, then
 * call AudioViewHolder.bind with the query and a theme color read once in the constructor.
 * Play-state changes come as AudioStateChange payloads from updateState and setPlayingAudio and
 * update only the play controls. Positions and the item count refer to filteredAudios, not to the
 * full list.
 */
package com.prisario.ringtone.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioPlayer3;
import event.AudioStateChange;
import app.ringtone.adapter.AudioViewHolder;
import app.util.ListUtil;
import viewtag.ViewTagWalker;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SearchResultAdapter extends RecyclerView.Adapter
{
    private ArrayList filteredAudios;
    /**
     * Index into filteredAudios of the row last marked as current, or -1 for none.
     */
    private int selectedPosition = -1;
    private List audioList;
    /**
     * Read once at construction and passed unchanged to every full bind.
     */
    private int themeIndex;
    private LayoutInflater inflater;
    final SearchActivity activity;
    private String filterText;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int i)
    {
        AudioViewHolder holder = (AudioViewHolder)viewHolder;
        // Every full bind, including one on a recycled holder, restyles the row's views with
        // ViewTagWalker before binding the data.
        ViewTagWalker.getInstance().apply(holder.itemView);
        holder.bind((Audio) this.filteredAudios.get(i), this.filterText,this.themeIndex);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list)
    {
        AudioViewHolder holder = (AudioViewHolder)viewHolder;
        // Payloads touch only the play state; AudioStateChange is the only payload type handled,
        // and other objects in the list are ignored.
        if (!list.isEmpty())
        {
            for (Object obj: list)
            {
                if (obj instanceof AudioStateChange)
                {
                    AudioStateChange audioStateChange = (AudioStateChange) obj;
                    holder.updatePlayState(audioStateChange.current, audioStateChange.atStart, audioStateChange.playing);
                }
            }
        }
        else
        {
            ViewTagWalker.getInstance().apply(holder.itemView);
            holder.bind((Audio) this.filteredAudios.get(i), this.filterText,this.themeIndex);
        }
    }

    public SearchResultAdapter(SearchActivity searchActivity, LayoutInflater layoutInflater)
    {
        this.activity = searchActivity;
        this.inflater = layoutInflater;
        this.filteredAudios = new ArrayList();
        this.themeIndex = ViewTagWalker.getInstance().getMenuInfo().getThemeColor();
    }

    public final void updateState(Audio audio,boolean ready,boolean playing)
    {
        if (getItemCount() > 0)
        {
            int indexOf = this.filteredAudios.indexOf(audio);
            if (indexOf != -1)
            {
                notifyItemChanged(indexOf, new AudioStateChange(true, ready, playing));
            }
        }
    }

    public final void setAudioList(List list)
    {
        // The list is filtered at once with the last query, so a query entered before the data
        // arrives still applies.
        this.audioList = list;
        filter(this.filterText);
    }

    public final void filter(String str)
    {
        // Null becomes the empty string, which every title contains, so all audios show. The query
        // "rain" matches "Rain Drops" because titles are lowercased with Locale.ROOT first.
        this.filterText = str == null ? "" : str;
        this.filteredAudios.clear();
        List list = this.audioList;
        if (list != null)
        {
            for (Object next: list)
            {
                if (((Audio)next).getTitle().toLowerCase(Locale.ROOT).contains(this.filterText))
                {
                    this.filteredAudios.add((Audio)next);
                }
            }
        }
        notifyDataSetChanged();
    }

    public final void setPlayingAudio(Audio audio)
    {
        int i = this.selectedPosition;
        if (i != -1)
        {
            notifyItemChanged(i, new AudioStateChange(false, true, false));
        }
        // Example: with a mark at 3 and a new audio missing from filteredAudios, row 3 is cleared
        // and selectedPosition becomes -1, so no row is marked.
        if (getItemCount() > 0)
        {
            this.selectedPosition = this.filteredAudios.indexOf(audio);
        }
        else
        {
            this.selectedPosition = -1;
        }

        if (this.selectedPosition != -1)
        {
            AudioPlayer3 instance = AudioPlayer3.getInstance();
            notifyItemChanged(this.selectedPosition, new AudioStateChange(true, instance.isAtStart(), instance.isPlaying()));
        }
    }

    @Override
    public final int getItemCount()
    {
        return ListUtil.size(this.filteredAudios);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return new AudioViewHolder(this.inflater.inflate(R.layout.fragment_audio_item, viewGroup,false), this.activity,this.activity.type);
    }
}
