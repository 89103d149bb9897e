/*
 * Backs a RecyclerView list of Audio rows, with an optional extra "most download" row bound to the
 * current Category. That extra row exists only while showHeader and mostDownloadEnabled are both
 * true, and it is placed after the audio rows. Callers locate rows through an Audio, using
 * findAudioPosition or indexOf. They then send partial updates as RecyclerView payloads: an
 * Integer for play progress, an AudioStateChange for play state, or a List for the extra row.
 * onBindViewHolder routes each payload to the matching holder, and falls back to a full bind when
 * there is no payload.
 */
package app.ringtone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.download.Category;
import com.prisario.ringtone.entity.Audio;

import app.audio.AudioPlayer3;
import app.player.AudioPlayer;
import event.AudioStateChange;
import app.ringtone.dialog.DownloadListener;
import app.ringtone.util.LegacyPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AudioListAdapter extends RecyclerView.Adapter implements DownloadListener {
    static final int[] colors = {
            -13786113,
            -1289795,
            -12075889,
            -1092524,
            -30130,
            -2273025,
            -931840
    };
    Category category;
    /**
     * Index in items of the row last marked as playing, or -1 when none; setPlayingAudio reads it
     * to reset that row before marking the new one.
     */
    int playingPosition = -1;
    BaseActivity activity;
    /**
     * Last List handed to the extra row, either through a List payload or through setList.
     */
    List list;
    private ArrayList items;
    String filter;
    private boolean showHeader, mostDownloadEnabled;
    AudioPlayer manager;

    public AudioListAdapter(BaseActivity activity, boolean showHeader) {
        this.activity = activity;
        // Negation of the stored "Most Download" flag, so the extra row is enabled when that flag
        // is false or has never been stored; setCategory re-reads it.
        mostDownloadEnabled = !LegacyPreferences.getInstance().getBoolean("Most Download", false);
        this.showHeader = showHeader;
        manager = AudioPlayer.getInstance();
    }

    public final void setCategory(Category category) {
        this.category = category;
        mostDownloadEnabled = !LegacyPreferences.getInstance().getBoolean("Most Download", false);
        notifyDataSetChanged();
    }


    /**
     * Delegates with showHeader false, so a list built this way never gets the extra row.
     */
    public AudioListAdapter(BaseActivity activity, String s) {
        this(activity, false);
        filter = s;
    }

    /**
     * Linear scan that compares getData values with Objects.equals, so two null values match;
     * returns the first matching index or -1. The null check is needed because getItemCount can be
     * 1 (the extra row alone) while items is still null.
     */
    private int findAudioPosition(Audio audio) {
        int itemCount = getItemCount();
        int notFound = -1;
        if (itemCount <= 0) {
            return notFound;
        }
        if (items == null) {
            return notFound;
        }
        for (int index = 0; index < items.size(); index = index + 1) {
            if (Objects.equals(((Audio) items.get(index)).getData(), audio.getData())) {
                return index;
            }
        }

        return notFound;
    }

    @Override
    public final int getItemCount() {
        // The extra row adds one to the count even with no items, e.g. null items gives 1 and 3
        // items gives 4.
        if (mostDownloadEnabled && showHeader) {
            if (items == null) {
                return 1;
            }
            return 1 + items.size();
        }
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The header sits at the current items.size(), so the header is the last row. For
        // example, with 5 items, rows 0-4 are audio and row 5 is the header.
        if (mostDownloadEnabled && showHeader && position == (items == null ? 0 : items.size())) {

            // 1. Most download item, placed after the audio items
            return 1;
        }

        // 2. Audio item

        return 0;
    }

    /**
     * Creates the backing list on first use and returns it directly; changes made through it
     * trigger no notify call.
     */
    public final List getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    /**
     * Update Audio Play Progress
     */
    public final void updateAudio(Audio audio, int progress) {
        int position = findAudioPosition(audio);
        if (position == -1) return;
        // Passing the progress as a payload routes to setPlayProgress in the payload bind instead
        // of a full rebind.
        notifyItemChanged(position, progress);
    }

    public final void refreshAudio(Audio audio) {
        int position = findAudioPosition(audio);
        if (position == -1) return;
        notifyItemChanged(position);
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
        // View type 0 binds items.get(position); any other type binds the category to the extra
        // row.
        if (viewHolder.getItemViewType() == 0) {
            DownloadViewHolder defaultViewHolder = (DownloadViewHolder) viewHolder;
            defaultViewHolder.bind((Audio) items.get(position), position);
        } else {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
            categoryViewHolder.bind(category);
        }
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position, List list) {
        // Payloads are applied in order. An empty payload list, e.g. from
        // notifyItemChanged(position) in refreshAudio, falls through to the full bind below.
        if (!list.isEmpty()) {
            for (Object payload : list) {
                if (payload instanceof AudioStateChange) {
                    AudioStateChange dowload = (AudioStateChange) payload;
                    if (viewHolder instanceof DownloadViewHolder) {
                        DownloadViewHolder downloadHolder = (DownloadViewHolder) viewHolder;
                        downloadHolder.updatePlayState(dowload.current, dowload.atStart, dowload.playing, true);
                    }
                } else {
                    if (payload instanceof Integer) {
                        if (viewHolder instanceof DownloadViewHolder) {
                            DownloadViewHolder downloadHolder = (DownloadViewHolder) viewHolder;
                            downloadHolder.setPlayProgress((Integer) payload);
                        } else if (viewHolder instanceof CategoryViewHolder) {
                            CategoryViewHolder categoryHolder = (CategoryViewHolder) viewHolder;
                            // An Integer payload that reaches the extra row refreshes it with a
                            // null list.
                            categoryHolder.updateState(null);
                        }
                    } else {
                        if (payload instanceof List) {
                            // A List payload replaces the stored list and is pushed to the extra
                            // row's holder.
                            list = (List) payload;
                            this.list = list;
                            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
                            categoryViewHolder.updateState(list);
                        }
                    }
                }
            }
            return;
        }
        onBindViewHolder(viewHolder, position);
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 inflates the audio row layout; every other type inflates the "most download"
        // layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_default_music, viewGroup, false);
            return new DownloadViewHolder(AudioListAdapter.this, view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_most_download, viewGroup, false);
            return new CategoryViewHolder(AudioListAdapter.this, view);
        }
    }

    public final void updateAudioState(Audio audio, boolean selected, boolean playing) {
        int position = findAudioPosition(audio);
        if (position == -1) return;
        // The payload flags this row as current and carries the given selected and playing flags
        // into updatePlayState.
        notifyItemChanged(position, new AudioStateChange(true, selected, playing));
    }

    /**
     * Set Item List
     *
     * @param list List Data
     */
    public final void setItems(List list) {
        if (items == null) {
            items = new ArrayList();
        }
        // Entries are copied into the adapter's own list, so the caller's list object is not kept;
        // a full refresh follows.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final void setPlayingAudio(Audio audio) {
        int position = playingPosition;
        boolean ready;
        boolean playing;
        if (position != -1) {
            // The previous row is reset to not current, at start, not playing.
            notifyItemChanged(position, new AudioStateChange(false, true, false));
        }
        if (getItemCount() > 0 && items != null) {
            // Uses Audio.equals through indexOf, not the getData comparison in findAudioPosition.
            // If the audio is absent, playingPosition becomes -1 and no row is marked.
            playingPosition = items.indexOf(audio);
        } else {
            playingPosition = -1;
        }

        if (playingPosition != -1) {
            position = playingPosition;

            // Start and playing state come from the AudioPlayer3 singleton, not from the manager
            // field.
            AudioPlayer3 manager = AudioPlayer3.getInstance();
            ready = manager.isAtStart();
            playing = manager.isPlaying();
            notifyItemChanged(position, new AudioStateChange(true, ready, playing));
        }
    }


    public final void setList(List list) {
        this.list = list;
    }

    public final void setMostDownloadEnabled(boolean mostDownloadEnabled) {
        // No notify call here, so the extra row is added to or dropped from the list only when the
        // adapter is next refreshed.
        this.mostDownloadEnabled = mostDownloadEnabled;
    }
}
