/*
 * Feeds a searchable audio list into a RecyclerView, where one row can be drawn as a gift card
 * instead of an audio row. setAudioList stores the full list and the highlight index, then
 * filterAudios rebuilds filteredAudios and giftPosition, and every position the adapter hands out
 * indexes that filtered list. Playback changes reach single rows as AudioStateChange or
 * AudioProgressChange payloads through notifyItemChanged. The payload overload of onBindViewHolder
 * applies them without a full rebind. Positions are found by indexOf, so they must be looked up
 * again after each filter.
 */
package app.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ringtone.adapter.AudioViewHolder;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import app.util.ListUtil;

import event.AudioProgressChange;
import event.AudioStateChange;

import viewtag.ViewTagWalker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class AudioListAdapter extends RecyclerView.Adapter {
    /**
     * Unfiltered list as given to setAudioList; it stays null until the first result arrives, and
     * filterAudios then yields an empty list.
     */
    List allAudios;
    private String keyword;
    ArrayList filteredAudios;
    private LayoutInflater inflater;
    private int colorMode;
    final AudioListFragment fragment;
    /**
     * Index into allAudios chosen by the fragment for the gift row; -1 means none.
     */
    int highlightPosition = -1;
    /**
     * Gift row index in filteredAudios; it equals highlightPosition only while the keyword is
     * empty and is -1 otherwise.
     */
    int giftPosition = -1;
    /**
     * Row last marked as playing, kept so that setPlayingAudio can clear it before marking the new
     * one.
     */
    private int playingPosition = -1;

    public AudioListAdapter(AudioListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.filteredAudios = new ArrayList();
        this.colorMode = ViewTagWalker.getInstance().getMenuInfo().getColorMode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Theming is applied before binding so the holder's own colours are set on an already
        // themed view.
        ViewTagWalker.getInstance().apply(viewHolder.itemView);
        Audio audio = (Audio) this.filteredAudios.get(position);
        if (viewHolder.getItemViewType() == 2) {
            ((GiftViewHolder) viewHolder).bind(audio);
        } else {
            ((AudioViewHolder) viewHolder).bind(audio, keyword, colorMode);
        }
    }

    @Override
    public final int getItemCount() {
        return ListUtil.size(this.filteredAudios);
    }

    @Override
    public final int getItemViewType(int position) {
        // View type 2 is the gift row and 1 is an audio row; onCreateViewHolder and
        // onBindViewHolder branch on these same two values.
        return this.giftPosition == position ? 2 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AudioListFragment fragment = this.fragment;
        return viewType == 2 ? new GiftViewHolder(fragment, this.inflater.inflate(R.layout.prinolia_show_item, viewGroup, false)) : new AudioViewHolder(this.inflater.inflate(R.layout.fragment_audio_item, viewGroup, false), (BaseActivity) fragment.activity, this.fragment.listType);
    }

    public final void setAudioList(int position, List list) {
        this.allAudios = list;
        this.highlightPosition = position;
        // Re-filters with the current keyword, so a reload keeps the active search.
        filterAudios(this.keyword);
    }

    public final void setPlayingAudio(Audio audio) {
        int previous = this.playingPosition;
        if (previous != -1) {
            // Clears the old row's playing look with a payload (not current, at start, not
            // playing) instead of rebinding it.
            notifyItemChanged(previous, new AudioStateChange(false, true, false));
        }
        // An empty list leaves nothing to mark, so the position resets to -1.
        if (getItemCount() > 0) {
            this.playingPosition = this.filteredAudios.indexOf(audio);
        } else {
            this.playingPosition = -1;
        }
        if (this.playingPosition != -1) {
            app.audio.AudioPlayer3 player = app.audio.AudioPlayer3.getInstance();
            notifyItemChanged(this.playingPosition, new AudioStateChange(true, player.isAtStart(), player.isPlaying()));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        // No payloads means a full bind was requested, so the plain overload does the work.
        if (list.isEmpty()) {
            onBindViewHolder(viewHolder, position);
            return;
        }
        for (Object next : list) {
            if (next instanceof AudioStateChange) {
                AudioStateChange audioStateChange = (AudioStateChange) next;
                ((AudioViewHolder) viewHolder).updatePlayState(audioStateChange.current, audioStateChange.atStart, audioStateChange.playing);
            } else if (next instanceof AudioProgressChange) {
                AudioProgressChange audioProgressChange = (AudioProgressChange) next;
                ((AudioViewHolder) viewHolder).updateProgress(audioProgressChange.duration, audioProgressChange.progress);
            }
        }
    }

    public final void filterAudios(String text) {
        if (text == null) {
            text = "";
        }
        this.keyword = text;
        // The gift row is shown only for an empty keyword. With highlight 3, keyword "" gives
        // giftPosition 3, while "rock" gives -1. Every title contains "", so the filtered list
        // then matches allAudios index for index.
        int position = TextUtils.isEmpty(text) ? this.highlightPosition : -1;
        this.giftPosition = position;
        this.filteredAudios.clear();
        List list = this.allAudios;
        if (list != null) {
            for (Object next : list) {
                // Titles are lowercased with Locale.ROOT, and the match is a plain substring test,
                // so the keyword must already be lowercase to match.
                if (((Audio) next).getTitle().toLowerCase(Locale.ROOT).contains(this.keyword)) {
                    this.filteredAudios.add(next);
                }
            }
        }
        // A full refresh is needed because rows may have been added, removed or reordered.
        notifyDataSetChanged();
    }

    /**
     * Sends a progress payload only to the row holding this audio; if the audio is filtered out,
     * nothing is sent.
     */
    public final void notifyAudioChanged(Audio audio, AudioProgressChange audioProgressChange) {
        if (getItemCount() > 0) {
            int indexOf = this.filteredAudios.indexOf(audio);
            if (indexOf != -1) {
                notifyItemChanged(indexOf, audioProgressChange);
            }
        }
    }

    public final void notifyAudioStateChanged(Audio audio, boolean prepared, boolean playing) {
        if (getItemCount() > 0) {
            int indexOf = this.filteredAudios.indexOf(audio);
            if (indexOf != -1) {
                notifyItemChanged(indexOf, new AudioStateChange(true, prepared, playing));
            }
        }
    }
}
