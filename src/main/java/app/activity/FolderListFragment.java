/*
 * Lists audio folders in a two-column grid, led by a whole-library row. processData reads the
 * folders from AudioQueryDao. onResult hands them to the adapter and sums their file counts into
 * songCount, which the header row reads when it is bound. onRefresh reloads the same way.
 */
package app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.GridLayoutManager;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.AudioFolder;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import java.util.List;

import app.volumedialog.BusThemedFragment;
import app.audiodb.AudioQueryDao;
import ui.emptystate.EmptyView;

public class FolderListFragment extends BusThemedFragment {
    private FolderAdapter adapter;
    private EmptyView emptyView;
    private int folderType = 1;
    /**
     * Read by FolderViewHolder.bind for the header row at position 0.
     */
    int songCount = 0;

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected final void onResult(Object obj, Object obj2) {
        // Reset before summing, so repeated loads don't add up across refreshes.
        this.songCount = 0;
        List<AudioFolder> list = (List) obj2;
        this.adapter.setFolders(list);
        // Example: folders with 4 and 7 files give a songCount of 11.
        for (AudioFolder audioFolder : list) {
            this.songCount = audioFolder.getFileCount() + this.songCount;
        }
        if (this.adapter.getItemCount() == 0) {
            this.emptyView.showEmpty();
        } else {
            this.emptyView.showContent();
        }
    }

    @Override
    protected final void bindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        if (getArguments() != null) {
            // Reads the "type" argument and keeps 1 when it is absent.
            this.folderType = getArguments().getInt("type", this.folderType);
        }
        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        recyclerView.setHasFixedSize(true);
        // The adapter survives view recreation, so a rebuilt view reuses the same adapter and its
        // folders until the new load finishes.
        if (this.adapter == null) {
            this.adapter = new FolderAdapter(this, layoutInflater);
        }
        recyclerView.setAdapter(this.adapter);
        EmptyView emptyView = new EmptyView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        this.emptyView = emptyView;
        emptyView.setEmptyImageRes(R.drawable.folder_empty);
        this.emptyView.setEmptyText(getString(R.string.folder_null));
        startLoading();
    }

    @Override
    protected final Object processData(Object obj) {
        return AudioQueryDao.getInstance().getFolders();
    }

    @Override
    public final void onRefresh() {
        startLoading();
    }
}
