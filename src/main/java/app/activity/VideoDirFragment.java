/*
 * Lists the folders found by MediaScanManager, with an "all" header above them that shows the
 * first media item's thumbnail and the total media count. bindView uses the activity as picker
 * callback when it implements DialogCallback, builds the list and fills it through refreshData.
 * refreshData reloads the folder list, while onDataChanged only redraws.
 */
package app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MediaEntity;
import app.ui.DialogCallback;
import app.volumedialog.BusThemedFragment;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import media.scan.MediaScanManager;
import app.util.ListUtil;

public class VideoDirFragment extends BusThemedFragment {
    private View allVideoView;
    private AppCompatImageView thumbView;
    private TextView nameView, countView;
    private TextView emptyView;
    private MediaListAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_dir;
    }

    @Override
    protected void bindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        DialogCallback dialogCallback;
        // An activity that does not implement DialogCallback gives a null callback, which is
        // passed on to the adapter.
        if (this.activity instanceof DialogCallback) {
            dialogCallback = (DialogCallback) this.activity;
        } else {
            dialogCallback = null;
        }
        pickerCallback = dialogCallback;
        allVideoView = view.findViewById(R.id.all_video);
        allVideoView.setOnClickListener(new ShowAllClickListener(this));
        thumbView = (AppCompatImageView) allVideoView.findViewById(R.id.image);
        nameView = (TextView) allVideoView.findViewById(R.id.name_txt);
        countView = (TextView) allVideoView.findViewById(R.id.count_txt);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_recycler);
        emptyView = (TextView) view.findViewById(R.id.no_data_tip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 1 is vertical.
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MediaListAdapter(getContext(), pickerCallback);
        adapter.setListener(new CategoryCallbackBridge(this));
        recyclerView.setAdapter(adapter);
        refreshData();
    }

    DialogCallback pickerCallback;

    public void refreshData() {
        refreshAllVideo();

        adapter.setItems(MediaScanManager.getInstance().getFolderItems());

        // The empty tip shows only when there are no folders.
        emptyView.setVisibility(ListUtil.size(MediaScanManager.getInstance().getFolderItems()) == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws the header and rows but does not reload the adapter's copy of the folder list, so
     * added or removed folders appear only after refreshData.
     */
    public void onDataChanged() {
        refreshAllVideo();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The header is filled whenever at least one folder exists, and its thumbnail reads the first
     * entry of the media item list, so that list must not be empty then. Loading is skipped when
     * the activity is destroyed.
     */
    private void refreshAllVideo() {
        // With no folders the header is hidden.
        if (ListUtil.size(MediaScanManager.getInstance().getFolderItems()) > 0) {
            allVideoView.setVisibility(View.VISIBLE);
            if (!ListUtil.isDestroyed(activity)) {
                ((RequestBuilder) Glide.with(activity).load(((MediaEntity) MediaScanManager.getInstance().getMediaItems().get(0)).getPath()).centerCrop()).into(thumbView);
            }
            nameView.setText(R.string.all);
            countView.setText(String.valueOf(ListUtil.size(MediaScanManager.getInstance().getMediaItems())));
        } else {
            allVideoView.setVisibility(View.GONE);
        }
    }

}
