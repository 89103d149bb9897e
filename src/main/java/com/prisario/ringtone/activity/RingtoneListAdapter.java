/*
 * Lists ringtones for RingtoneListActivity through BaseAdapter2, keeping a full list and a
 * filtered copy that every position refers to. setAudioList replaces the full list and filters it
 * again with the last query; filter rebuilds the copy and rebinds every row. Play-state changes
 * travel as AudioStateChange payloads through notifyItemChanged to
 * RingtoneViewHolder.updatePlayState. A bind without a payload goes through onBindHolder to
 * RingtoneViewHolder.bind, which gets the current query for highlighting.
 */
package com.prisario.ringtone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import adapter.BaseAdapter2;
import adapter.BaseViewHolder;
import app.audio.AudioPlayer3;
import event.AudioStateChange;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class RingtoneListAdapter extends BaseAdapter2
{
    /**
     * Index into filteredAudios of the row last marked as current by setPlayingAudio, or -1 for
     * none.
     */
    private int selectedPosition;
    final RingtoneListActivity activity;
    /**
     * Last query given to filter; it is null until the first filter call and never null after it.
     */
    private String filterText;
    private ArrayList filteredAudios;
    private LayoutInflater inflater;
    private List allAudios;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list)
    {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        if (!list.isEmpty())
        {
            for (Object obj: list)
            {
                if (obj instanceof AudioStateChange)
                {
                    AudioStateChange audioStateChange = (AudioStateChange) obj;
                    ((RingtoneViewHolder)baseViewHolder).updatePlayState(audioStateChange.current, audioStateChange.atStart, audioStateChange.playing);
                }
            }
        }
        else
        {
            // An empty payload list means a full rebind, and the holder's layout position is used
            // as the index into filteredAudios.
            onBindHolder(baseViewHolder, baseViewHolder.getLayoutPosition());
        }
    }

    public final void updateState(Audio audio, boolean ready, boolean playing)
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

    public final void setAudioList(ArrayList arrayList)
    {
        this.allAudios = arrayList;
        // Clearing the activity's isLoading flag before the rebind lets RingtoneViewHolder.bind
        // show the maker label again on the first row that matches the default ringtone path,
        // since that bind sets the flag back to true.
        this.activity.isLoading = false;
        filter(this.filterText);
    }

    @Override
    public final int getDataCount()
    {
        ArrayList arrayList = this.filteredAudios;
        return arrayList == null ? 0 : arrayList.size();
    }

    public final void filter(String str)
    {
        // A null query becomes the empty string, which String.contains finds in every title, so
        // every audio passes. Titles are lowercased with Locale.ROOT before the test, so the query
        // "love" matches "Love Song" as "love song".
        this.filterText = str == null ? "" : str;
        this.filteredAudios.clear();
        List list = this.allAudios;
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
        // The list is rebuilt in place, so a full notifyDataSetChanged follows, which gives every
        // visible row a bind without a payload.
        notifyDataSetChanged();
    }

    RingtoneListAdapter(RingtoneListActivity ringtoneListActivity, Context context)
    {
        super();
        this.allAudios = new ArrayList();
        this.selectedPosition = -1;
        this.activity = ringtoneListActivity;
        this.inflater = LayoutInflater.from(context);
        this.filteredAudios = new ArrayList();
    }

    public final void setPlayingAudio(Audio audio)
    {
        int i = this.selectedPosition;
        if (i != -1)
        {
            notifyItemChanged(i, new AudioStateChange(false, true, false));
        }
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
    public final void onBindHolder(BaseViewHolder baseViewHolder, int i)
    {
        ((RingtoneViewHolder)baseViewHolder).bind((Audio) this.filteredAudios.get(i), this.filterText);
    }

    @Override
    public final BaseViewHolder onCreateHolder(ViewGroup viewGroup)
    {
        View inflate = this.inflater.inflate(R.layout.item_ringtone_list, viewGroup, false);
        RingtoneListActivity activity = this.activity;
        return new RingtoneViewHolder(activity, inflate);
    }
}
