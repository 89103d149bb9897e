/*
 * Grid adapter for FolderListFragment with one extra leading row. Position 0 is the whole-library
 * entry, and each later position n shows folder n-1.
 */
package app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.AudioFolder;

import java.util.List;

import app.util.ListUtil;
import viewtag.ViewTagWalker;

final class FolderAdapter extends RecyclerView.Adapter {
    final FolderListFragment owner;
    private List folders;
    private LayoutInflater inflater;

    public FolderAdapter(FolderListFragment folderListFragment, LayoutInflater layoutInflater) {
        this.owner = folderListFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public final int getItemCount() {
        // The extra row is the library header. Three folders give a count of 4.
        return ListUtil.getSize(this.folders) + 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = this.inflater.inflate(R.layout.fragment_folder_audio_item, viewGroup, false);
        FolderListFragment folderListFragment = this.owner;
        return new FolderViewHolder(folderListFragment, itemView);
    }

    public final void setFolders(List<AudioFolder> list) {
        this.folders = list;
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        ViewTagWalker.getInstance().apply(folderViewHolder.itemView);
        if (position == 0) {
            // The header gets a null folder. FolderViewHolder.bind returns before it reads the
            // folder at index 0.
            folderViewHolder.bind(null, position);
        } else {
            // Position 0 is the "all songs" entry, so folders start one later
            folderViewHolder.bind((AudioFolder) this.folders.get(position - 1), position);
        }
    }
}
