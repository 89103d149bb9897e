/*
 * Shows the audio items that AudioListenerManager reports as selected, and keeps each row's play
 * controls in step with the shared AudioPlayer3. Rows are AudioViewHolder instances built from the
 * fragment_audio_item layout. A full bind draws the whole row. updateState, updateProgress and
 * setPlayingAudio find an Audio in the list by equals and send an AudioStateChange or
 * AudioProgressChange payload through notifyItemChanged, which reaches the three-argument
 * onBindViewHolder and touches only the play state or the progress. An Audio that is not in the
 * list causes no notification.
 */
package com.prisario.ringtone.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import event.AudioProgressChange;
import event.AudioStateChange;
import app.ringtone.adapter.AudioViewHolder;
import app.util.ListUtil;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;

final class AudioConvertAdapter extends RecyclerView.Adapter
{
    /**
     * Row last marked as current by setPlayingAudio, or -1 for none; setPlayingAudio clears this
     * row before it marks a new one.
     */
    private int selectedPosition;
    final AudioConvertActivity activity;
    private LayoutInflater inflater;
    /**
     * List taken from AudioListenerManager at construction; every adapter position is an index
     * into it.
     */
    private ArrayList audioList;

    public final void updateProgress(int position, int duration, Audio audio)
    {
        if (getItemCount() > 0)
        {
            int indexOf = this.audioList.indexOf(audio);
            if (indexOf != -1)
            {
                notifyItemChanged(indexOf, new AudioProgressChange(duration, position));
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        ((AudioViewHolder)viewHolder).bind((Audio) this.audioList.get(i), null,0);
    }

    public final void updateState(Audio audio, boolean ready, boolean playing)
    {
        if (getItemCount() > 0)
        {
            int indexOf = this.audioList.indexOf(audio);
            if (indexOf != -1)
            {
                notifyItemChanged(indexOf, new AudioStateChange(true, ready, playing));
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list)
    {
        AudioViewHolder holder = (AudioViewHolder)viewHolder;
        super.onBindViewHolder(holder, i, list);
        // RecyclerView gives an empty payload list for a full rebind and the pushed payload
        // objects after notifyItemChanged with a payload; several payloads can arrive together, so
        // each one is applied in order.
        if (!list.isEmpty())
        {
            for (Object obj: list)
            {
                if (obj instanceof AudioStateChange)
                {
                    AudioStateChange audioStateChange = (AudioStateChange) obj;
                    holder.updatePlayState(audioStateChange.current, audioStateChange.atStart, audioStateChange.playing);
                }
                else if (obj instanceof AudioProgressChange)
                {
                    AudioProgressChange audioProgressChange = (AudioProgressChange) obj;
                    holder.updateProgress(audioProgressChange.progress, audioProgressChange.duration);
                }
            }
        }
        else
        {
            holder.bind((Audio) this.audioList.get(i), null,0);
        }
    }

    public AudioConvertAdapter(AudioConvertActivity audioConvertActivity, LayoutInflater layoutInflater)
    {
        this.selectedPosition = -1;
        this.activity = audioConvertActivity;
        this.inflater = layoutInflater;
        this.audioList = AudioListenerManager.getInstance().getSelected();
    }

    public final void setPlayingAudio(Audio audio)
    {
        // Example: if row 2 was marked and the new audio is at index 5, row 2 gets a payload with
        // false as its first argument, and row 5 gets true with the player's current at-start and
        // playing flags.
        int i = this.selectedPosition;
        if (i != -1)
        {
            notifyItemChanged(i, new AudioStateChange(false, true, false));
        }
        if (getItemCount() > 0)
        {
            this.selectedPosition = this.audioList.indexOf(audio);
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
        return ListUtil.size(this.audioList);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return new AudioViewHolder(this.inflater.inflate(R.layout.fragment_audio_item, viewGroup, false), this.activity,100);
    }
}
