/*
 * Lists scanned videos, grouped into sections, in a three-column grid and shows a tip when there
 * is nothing to show. refreshEmptyState reads the groups and group map from MediaScanManager,
 * toggles the tip and passes both to VideoSectionAdapter. refresh only rebinds the data the
 * adapter already holds.
 */
package app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.ui.DialogCallback;
import app.volumedialog.BusThemedFragment;
import app.util.ListUtil;
import app.sectioned.SectionSpanLookup;
import media.scan.MediaScanManager;

public class VideoFileFragment extends BusThemedFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_file;
    }
    private TextView emptyTipView;

    public void refreshEmptyState() {
        if (emptyTipView != null) {
            int storageCount = ListUtil.size(MediaScanManager.getInstance().getGroups()),
                    total = MediaScanManager.getInstance().getGroupMap() == null ? 0 : MediaScanManager.getInstance().getGroupMap().size();
            // The tip hides only when the group list is non-empty and matches the map size: 2
            // groups with 2 map entries hide it, while 0 and 0, or 2 and 3, show it.
            boolean isEmpty = !(storageCount != 0 && storageCount == total);
            emptyTipView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            adapter.setData(MediaScanManager.getInstance().getGroups(), MediaScanManager.getInstance().getGroupMap());
        }
    }

    private VideoSectionAdapter adapter;
    DialogCallback host;

    @Override
    protected void bindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // host stays null unless the activity implements DialogCallback, and in that case the
        // adapter never skips setData.
        host = activity instanceof DialogCallback ? (DialogCallback) activity : null;
        RecyclerView recyclerView = view.findViewById(R.id.media_recycler);
        emptyTipView = view.findViewById(R.id.no_data_tip);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        adapter = new VideoSectionAdapter(getContext(), host);
        manager.setSpanSizeLookup(new SectionSpanLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);
        // Set before setAdapter, because the adapter hands this listener to each holder when it
        // creates it.
        adapter.setListener(new ItemActionAdapter(this));
        recyclerView.setAdapter(adapter);
        refreshEmptyState();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
