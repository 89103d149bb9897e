/*
 * Feeds AudioOutputFragment's list of audios into item_audio_output rows, and updates single rows
 * through payloads instead of rebinding them. Playback and download changes find their row with
 * indexOf on the audio list. They post an AudioStateChange, an Integer download progress or an
 * AudioProgressChange, and the payload form of onBindViewHolder applies it to the
 * AudioOutputItemView. playingIndex remembers the row marked as playing, so setPlayingAudio can
 * clear that row before it marks the next one.
 */
package app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.AudioOutputItemView;

import java.util.List;

import app.util.ListUtil;
import event.AudioProgressChange;
import event.AudioStateChange;
import app.audio.AudioPlayer3;
import viewtag.ViewTagWalker;

final class AudioOutputAdapter extends RecyclerView.Adapter {
    final AudioOutputFragment owner;
    private List audios;
    private LayoutInflater inflater;
    /**
     * -1 means no row is marked as playing.
     */
    int playingIndex = -1;
    /**
     * Passed to every row's bindAudio. Changing it through setShowDetails rebinds every row.
     */
    private boolean showDetails = false;

    @Override
    public final int getItemCount() {
        // The update methods check this count before calling indexOf, so they never index into an
        // empty list.
        return ListUtil.getSize(this.audios);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = this.inflater.inflate(R.layout.item_audio_output, viewGroup, false);
        AudioOutputFragment audioOutputFragment = this.owner;
        return new AudioOutputViewHolder(audioOutputFragment, itemView);
    }

    public final void setAudios(List<Audio> list) {
        this.audios = list;
        notifyDataSetChanged();
    }

    public final void setShowDetails(boolean z) {
        this.showDetails = z;
        notifyDataSetChanged();
    }

    public AudioOutputAdapter(AudioOutputFragment audioOutputFragment, LayoutInflater layoutInflater) {
        this.owner = audioOutputFragment;
        this.inflater = layoutInflater;
    }

    public final List<Audio> getAudios() {
        return this.audios;
    }

    /**
     * Every item view must be an AudioOutputItemView, because of the casts. Each row's listener is
     * the owning fragment, taken from the holder.
     */
    public final void bindAudio(AudioOutputViewHolder audioOutputViewHolder, int position) {
        ViewTagWalker.getInstance().apply(audioOutputViewHolder.itemView);
        Audio audio = (Audio) this.audios.get(position);
        boolean z = this.showDetails;
        ((AudioOutputItemView) audioOutputViewHolder.itemView).bindAudio(audio, z);
        ((AudioOutputItemView) audioOutputViewHolder.itemView).setListener(audioOutputViewHolder.owner);
    }

    /**
     * Clears the old row with the payload (current false, atStart true, playing false) before it
     * looks up the new one. Example: playingIndex 2 and the new audio at index 5 give row 2 the
     * cleared state and row 5 (true, player.isAtStart(), player.isPlaying()).
     */
    public final void setPlayingAudio(Audio audio) {
        int previousIndex = this.playingIndex;
        if (previousIndex != -1) {
            notifyItemChanged(previousIndex, new AudioStateChange(false, true, false));
        }
        if (getItemCount() > 0) {
            // indexOf matches with equals and returns -1 when the audio isn't listed, so no row
            // gets marked. With an empty list, playingIndex is reset to -1.
            this.playingIndex = this.audios.indexOf(audio);
        } else {
            this.playingIndex = -1;
        }
        int currentIndex = this.playingIndex;
        if (currentIndex != -1) {
            AudioPlayer3 player = AudioPlayer3.getInstance();
            notifyItemChanged(currentIndex, new AudioStateChange(true, player.isAtStart(), player.isPlaying()));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAudio((AudioOutputViewHolder) viewHolder, position);
    }

    /**
     * Marks the matching row as current with the given flags, without touching playingIndex or
     * clearing any other row. Audios not in the list are ignored.
     */
    public final void updateSelection(Audio audio, boolean ready, boolean playing) {
        int indexOf;
        if (getItemCount() <= 0) {
            indexOf = -1;
        } else {
            indexOf = this.audios.indexOf(audio);
        }
        if (indexOf != -1) {
            notifyItemChanged(indexOf, new AudioStateChange(true, ready, playing));
        }
    }

    /**
     * The progress is sent as a bare Integer payload, which onBindViewHolder routes to
     * setDownloadProgress.
     */
    public final void updateState(Audio audio, int downloadProgress) {
        int indexOf;
        if (getItemCount() <= 0) {
            indexOf = -1;
        } else {
            indexOf = this.audios.indexOf(audio);
        }
        if (indexOf != -1) {
            notifyItemChanged(indexOf, Integer.valueOf(downloadProgress));
        }
    }

    /**
     * AudioProgressChange stores progress then duration. The payload handler passes them to
     * setPlayProgress as duration then progress.
     */
    public final void updateProgress(int progress, int duration, Audio audio) {
        int indexOf;
        if (getItemCount() <= 0) {
            indexOf = -1;
        } else {
            indexOf = this.audios.indexOf(audio);
        }
        if (indexOf != -1) {
            notifyItemChanged(indexOf, new AudioProgressChange(progress, duration));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        AudioOutputViewHolder audioOutputViewHolder = (AudioOutputViewHolder) viewHolder;
        // RecyclerView can merge several payloads for one row, so each is applied in order. An
        // empty payload list means a full bind through bindAudio.
        if (!list.isEmpty()) {
            for (Object next : list) {
                if (next instanceof AudioStateChange) {
                    AudioStateChange stateChange = (AudioStateChange) next;
                    ((AudioOutputItemView) audioOutputViewHolder.itemView).updatePlayState(stateChange.current, stateChange.atStart, stateChange.playing);
                } else if (next instanceof Integer) {
                    Integer numInteger = (Integer) next;
                    ((AudioOutputItemView) audioOutputViewHolder.itemView).setDownloadProgress(numInteger);
                } else if (next instanceof AudioProgressChange) {
                    AudioProgressChange progressChange = (AudioProgressChange) next;
                    ((AudioOutputItemView) audioOutputViewHolder.itemView).setPlayProgress(progressChange.duration, progressChange.progress);
                }
            }
            // A row bound through payloads only gets the partial updates. It is not bound again in
            // full.
            return;
        }
        bindAudio(audioOutputViewHolder, position);
    }
}
