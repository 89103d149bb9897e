/*
 * Backs the folder list with FileItem rows and keeps the row of the player's current audio in step
 * without rebinding whole rows. Changes in play state and progress go out as notifyItemChanged
 * payloads, an AudioStateChange or an Integer, and onBindViewHolder routes them to the holder's
 * partial update methods. A full bind happens only when no payload arrives. Rows are matched to
 * audio by file path, and playingPosition remembers the last matched row so it can be reset when
 * another file becomes current.
 */
package app.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;

import app.audio.AudioPlayer3;
import adapter.BaseAdapter2;
import adapter.BaseViewHolder;
import app.model.FileItem;
import event.AudioStateChange;

final class FolderAdapter2 extends BaseAdapter2 {
    final FolderFragment folderFragment;
    /**
     * Raw list that setItems replaces wholesale; each element is cast to FileItem when read.
     */
    private List items = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Index of the row last marked as current, or -1 when none; setPlayingPath reads it to clear
     * that row first.
     */
    private int playingPosition = -1;

    /**
     * Linear scan that returns the first row whose file path equals path, or -1; with paths a, b,
     * c and path b it returns 1.
     */
    private int indexOfPath(String path) {
        for (int i = 0; i < items.size(); i++) {
            if (path.equals(((FileItem) items.get(i)).file.getPath())) {
                return i;
            }
        }
        return -1;
    }

    FolderAdapter2(FolderFragment folderFragment, LayoutInflater layoutInflater) {
        this.folderFragment = folderFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> list) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        // A non-empty payload list means only state changed, so the row is patched and the full
        // bind below is skipped.
        if (!list.isEmpty()) {
            for (Object next : list) {
                if (next instanceof AudioStateChange) {
                    AudioStateChange msg = (AudioStateChange) next;
                    ((FolderItemHolder) baseViewHolder).updatePlayState(msg.current, msg.atStart, msg.playing);
                }
                if (next instanceof Integer) {
                    ((FolderItemHolder) baseViewHolder).updateProgress(((Integer) next).intValue());
                }
            }
            return;
        }
        // The full bind uses the holder's layout position, not the position argument.
        onBindHolder(baseViewHolder, baseViewHolder.getLayoutPosition());
    }

    @Override
    public int getDataCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder baseViewHolder, int i) {
        ((FolderItemHolder) baseViewHolder).bind(i, (FileItem) this.items.get(i));
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup viewGroup) {
        return new FolderItemHolder(this.folderFragment, this.inflater.inflate(R.layout.item_folder, viewGroup, false));
    }
    /**
     * Sends position as an Integer payload to the row of the given audio, which onBindViewHolder
     * hands to updateProgress; nothing is sent when the audio's path is not in the list.
     */
    public void updateItemMenu(Audio audio, int position) {
        if (getItemCount() > 0) {
            int indexOf = indexOfPath(audio.getData());
            if (indexOf != -1) {
                notifyItemChanged(indexOf, position);
            }
        }
    }

    /**
     * The matched row is always marked as the current audio; isReady travels in the payload's
     * atStart field.
     */
    public void updatePlayState(Audio audio, boolean isReady, boolean isPlaying) {
        if (getItemCount() > 0) {
            int indexOf = indexOfPath(audio.getData());
            if (indexOf != -1) {
                notifyItemChanged(indexOf, new AudioStateChange(true, isReady, isPlaying));
            }
        }
    }

    /**
     * Replaces the list reference and rebinds every row; playingPosition is not recomputed here,
     * so callers follow with setPlayingPath.
     */
    public void setItems(ArrayList<FileItem> arrayList) {
        this.items = arrayList;
        notifyDataSetChanged();
    }

    public void setPlayingPath(String str) {
        // The bound check skips clearing when the list has shrunk, e.g. an old position of 3 with
        // only 2 rows now.
        if (this.playingPosition != -1 && this.playingPosition < getDataCount()) {
            notifyItemChanged(this.playingPosition, new AudioStateChange(false, true, false));
        }
        // With no items, playingPosition is reset to -1.
        if (getItemCount() > 0) {
            this.playingPosition = indexOfPath(str);
        } else {
            this.playingPosition = -1;
        }
        if (this.playingPosition != -1) {
            // The newly found row gets the player's live at-start and playing flags.
            AudioPlayer3 instance = AudioPlayer3.getInstance();
            notifyItemChanged(this.playingPosition, new AudioStateChange(true, instance.isAtStart(), instance.isPlaying()));
        }
    }
}
