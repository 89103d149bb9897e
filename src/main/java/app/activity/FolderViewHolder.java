/*
 * Grid cell for FolderAdapter. Position 0 shows the library total from songCount, and every other
 * position shows a folder path and its file count. A click calls showFolder on the host
 * AudioSelectActivity with the position, the folder path and the folder, or with an empty path and
 * null for the header.
 */
package app.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.AudioFolder;

final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final FolderListFragment owner;
    private TextView countView;
    private AudioFolder folder;
    /**
     * Set in bind and read in onClick. The click listener is attached in the constructor, so a
     * click relies on bind having run first.
     */
    private int position;
    private TextView titleView;

    public FolderViewHolder(FolderListFragment folderListFragment, View view) {
        super(view);
        this.owner = folderListFragment;
        this.titleView = (TextView) view.findViewById(R.id.item_title);
        this.countView = (TextView) view.findViewById(R.id.item_count);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        FolderListFragment folderListFragment;
        AudioSelectActivity activity;
        int index;
        AudioFolder selectedFolder;
        String path;
        if (this.position == 0) {
            folderListFragment = this.owner;
            activity = (AudioSelectActivity) folderListFragment.activity;
            index = this.position;
            selectedFolder = null;
            path = "";
        } else {
            folderListFragment = this.owner;
            activity = (AudioSelectActivity) folderListFragment.activity;
            index = this.position;
            selectedFolder = this.folder;
            path = selectedFolder.getFolderPath();
        }
        // The host activity must be an AudioSelectActivity, because of the cast.
        activity.showFolder(index, path, selectedFolder);
    }

    public final void bind(AudioFolder audioFolder, int index) {
        this.position = index;
        FolderListFragment folderListFragment = this.owner;
        if (index == 0) {
            // Uses songCount as it stands when this row is bound.
            this.countView.setText(folderListFragment.songCount + " " + this.owner.getString(R.string.songunit));
            this.titleView.setText(((BaseActivity) this.owner.activity).getResources().getString(R.string.main_tab_library));
            return;
        }
        this.folder = audioFolder;
        this.titleView.setText(audioFolder.getFolderPath());
        // The singular string is used only for exactly one file, for example "1 song", "0 songs"
        // and "2 songs".
        this.countView.setText(audioFolder.getFileCount() + " " + folderListFragment.getString(audioFolder.getFileCount() == 1 ? R.string.song : R.string.songs));
    }
}
