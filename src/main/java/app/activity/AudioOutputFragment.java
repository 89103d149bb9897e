/*
 * Shows the stored audios of one type in a list and lets the user select, share and delete them
 * while keeping in step with playback and rendering. bindView reads the type argument, builds the
 * list and starts a load; processData queries the audios, and onResult hands them to the adapter,
 * counts how many can be selected and reapplies any existing selection. The fragment registers
 * with the AudioPlayer3 and RenderQueue singletons in bindView and removes itself in onDestroy.
 * The selection lives in selectedList, which the hosting AudioOutputActivity drives through select
 * mode, select-all, share and delete calls.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioPlayer3;
import app.audiodb.AudioQueryDao;
import app.log.ToastUtils;
import app.render.AudioRenderListener;
import app.render.RenderQueue;
import app.ringtone.dialog.DeleteAudioDialog;
import app.ringtone.util.RingtoneUtils;
import app.volumedialog.AudioCallback;
import app.volumedialog.BusThemedFragment;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioOutputActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.emptystate.EmptyView;

public class AudioOutputFragment extends BusThemedFragment
        implements AudioCallback,
        AudioRenderListener,
        View.OnClickListener {

    /**
     * Audio type to query; it stays 0 unless the "type" argument overrides it.
     */
    private int type = 0;
    private View selectLayout;
    private TextView selectCountView, selectSizeView;
    private ImageView selectCheckbox;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_output;
    }

    @Override
    protected void bindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type", type);
        }
        view.findViewById(R.id.recyclerview_layout).setBackgroundColor(Color.TRANSPARENT);
        selectLayout = view.findViewById(R.id.select_layout);
        selectCountView = (TextView) view.findViewById(R.id.select_count);
        selectSizeView = (TextView) view.findViewById(R.id.select_size);
        selectSizeView = (TextView) view.findViewById(R.id.select_size);
        selectCheckbox = (ImageView) view.findViewById(R.id.select_checkbox);
        selectCheckbox.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter = new AudioOutputAdapter(this, inflater));
        emptyHelper = new EmptyView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyHelper.setEmptyImageRes(R.drawable.ringtone_empty);
        emptyHelper.setEmptyText(getString(R.string.music_null));
        startLoading();
        // Marks the audio that is already playing before listening for later changes, so the rows
        // are right from the first draw.
        onAudioSelected(AudioPlayer3.getInstance().getCurrentAudio());
        AudioPlayer3.getInstance().addListener(this);
        RenderQueue.getInstance().addListener(this);
    }

    /**
     * Number of selectable audios in the last loaded list; setAudioSelected compares the selection
     * size with it to tick the select-all box.
     */
    private int selectableCount = 0;
    /**
     * Created on the first selection and null until then; the count, share and dialog code treat
     * null like an empty selection.
     */
    private ArrayList<Audio> selectedList;
    @Override
    protected Object processData(Object data) {
        return AudioQueryDao.getInstance().getAudiosByType(type);
    }

    private EmptyView emptyHelper;
    private AudioOutputAdapter adapter;
    /**
     * Item count captured when the delete dialog opens; deleteSelected lowers it by the number of
     * audios deleted.
     */
    private int totalCount;
    @Override
    protected void onResult(Object identify, Object object) {
        selectableCount = 0;
        List<Audio> audioList = (List<Audio>) object;

        // an audio is selectable in state 0, or in state 2 unless it is the one currently being rendered
        if (selectedList != null && selectedList.size() > 0) {
            for (Audio audio : audioList) {
                // Audios already in the selection get sort index 1 again, so they stay marked
                // after a reload; membership goes through Audio.equals, not identity.
                if (selectedList.contains(audio)) {
                    audio.setSortIndex(1);
                }
                if (audio.getState() == 0 || audio.getState() == 2 && !RenderQueue.getInstance().getCurrentAudio().equals(audio)) {
                    selectableCount++;
                }
            }

        } else {
            for (Audio audio : audioList) {
                if (audio.getState() == 0 || audio.getState() == 2 && !RenderQueue.getInstance().getCurrentAudio().equals(audio)) {
                    selectableCount++;
                }
            }
        }
        adapter.setAudios(audioList);
        // With an empty list the menu is refreshed, and onCreateOptionsMenu inflates nothing while
        // there are no rows; the selection bar is hidden.
        if (adapter.getItemCount() == 0) {
            emptyHelper.showEmpty();
            // Only the fragment the activity is showing at the moment may change the shared
            // toolbar and menu.
            if (((AudioOutputActivity) activity).getCurrentFragment() == this) {
                ((AudioOutputActivity) activity).refreshMenu();
            }
            selectLayout.setVisibility(View.GONE);
        } else {
            if (((AudioOutputActivity) activity).getCurrentFragment() == this) {
                ((AudioOutputActivity) activity).updateToolbar();
                ((AudioOutputActivity) activity).updateSelectedCount(selectedList != null ? selectedList.size() : 0);
            }
            emptyHelper.showContent();
        }
    }

    @Override
    public void onError(Audio audio2) {

    }

    @Override
    public void onAudioSelected(Audio audio) {
        adapter.setPlayingAudio(audio);
    }

    @Override
    public void onFinish(final Audio audio) {
        selectCheckbox.setSelected(false);

    }

    @Override
    public void onProgressUpdated(int progress, int duration) {
        AudioPlayer3 audioPlayer3 = AudioPlayer3.getInstance();
        adapter.updateProgress(progress, duration, audioPlayer3.getCurrentAudio());

    }

    @Override
    public void onProgress(Audio audio2, int i) {
        adapter.updateState(audio2, i);
    }

    @Override
    public void onStart3(final Audio audio2) {

    }

    /**
     * Adds or removes one audio and refreshes the count and size labels. Adding a duplicate is
     * ignored, and any removal unticks the select-all box. With updateAll set, the box is ticked
     * once the selection reaches selectableCount: with 3 selectable audios, the third selection
     * gives 3 == 3. selectAll passes false because onClick has already set the box.
     */
    public void setAudioSelected(Audio audio, boolean select, boolean updateAll) {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        if (select) {
            if (!selectedList.contains(audio)) {
                selectedList.add(audio);
                if (updateAll && selectedList.size() == selectableCount) {
                    selectCheckbox.setSelected(true);
                }
            }
        } else {
            selectedList.remove(audio);
            selectCheckbox.setSelected(false);
        }
        // Total bytes of the selection for the size label; an empty selection shows "0 B" without
        // calling the formatter.
        long size = 0;
        for (Audio audio1 : selectedList) {
            size += audio1.getSize();
        }
        ((AudioOutputActivity) activity).updateSelectedCount(selectedList.size());
        selectCountView.setText(selectedList.size() + "/" + adapter.getItemCount());
        selectSizeView.setText((selectedList.size() == 0 ? "0 B" : RingtoneUtils.formatFileSize(activity, size)) + " " + getString(R.string.selectd));


    }

    /**
     * Applies the selectable rule from onResult to each row, sets sort index 1 or 0 to match, and
     * passes each one through setAudioSelected; rows that fail the rule keep their mark. A single
     * notifyDataSetChanged at the end redraws every row.
     */
    public void selectAll(boolean select) {
        for (Audio audio : adapter.getAudios()) {
            if (audio.getState() == 0 || audio.getState() == 2 && !RenderQueue.getInstance().getCurrentAudio().equals(audio)) {
                audio.setSortIndex(select ? 1 : 0);
                setAudioSelected(audio, select, false);

            }
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Relies on totalCount having been set by showInfoDialog. The subtraction has to come before
     * clearSelection, because clearing empties selectedList. For example, 5 items with 2 selected
     * leave 3, and the label shows "0/3". When nothing is left, select mode ends.
     */
    public void deleteSelected() {
        totalCount -= selectedList.size();
        clearSelection();
        if (totalCount == 0) {
            ((AudioOutputActivity) activity).exitSelectMode(false);
        }
        selectCountView.setText("0/" + totalCount);
        selectSizeView.setText("0 B " + getString(R.string.selectd));
    }

    /**
     * An empty selection only shows a toast, a single audio goes through RingtoneUtils.shareAudio,
     * and two or more build one ACTION_SEND_MULTIPLE chooser intent.
     */
    public void shareSelected() {
        if (selectedList == null || selectedList.size() == 0) {
            ToastUtils.showShortToast(activity, R.string.please_choose_audio);
            return;
        }
        if (selectedList.size() == 1) {
            RingtoneUtils.shareAudio(activity, selectedList.get(0));
            return;
        }
        try {
            Context context = activity;
            ArrayList<Audio> audios = selectedList;

            // From API 24 up, files are shared as FileProvider content URIs under the authority
            // named by R.string.file_provider_name; below that the uri stays null and a plain file
            // URI is used instead.
            boolean isJellyBeanMR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            // Caps the share at nine files: the counter drops after each added URI and the loop
            // stops at zero, so 12 selected audios share only the first 9.
            int maxItems = 9;
            ArrayList<Uri> fileUris = new ArrayList<>();
            for (Audio clip : audios) {
                Uri uri = isJellyBeanMR2 ? FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), new File(clip.getData())) : null;
                if (uri == null) {
                    uri = Uri.fromFile(new File(clip.getData()));
                }
                fileUris.add(uri);
                maxItems -= 1;


                // Check if we have encountered the maximum allowed number of items
                if (maxItems == 0) {
                    break; // Exit the loop if we reach the maximum
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);

            intent.setType("audio/*");
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
        } catch (Exception e) {
            ToastUtils.showShortToast(activity, R.string.share_failed);

            e.printStackTrace();

        }
    }

    public void showInfoDialog() {
        if (selectedList == null || selectedList.size() == 0) {
            ToastUtils.showShortToast(activity, R.string.please_choose_audio);
            return;
        }
        // Size of the list taken before deletion, so deleteSelected can work out how many remain.
        totalCount = adapter.getItemCount();
        ArrayList<Audio> audioList = selectedList;
        DeleteAudioDialog dialog = new DeleteAudioDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("audioList", audioList);
        dialog.setArguments(bundle);
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);

    }

    /**
     * Empties the selection, then selectAll(false) resets the sort index of each selectable row
     * and redraws the list. The activity's count is set to zero even when no selection list exists
     * yet.
     */
    public void clearSelection() {
        if (this.selectedList != null) {
            this.selectedList.clear();
            selectAll(false);
        }
        ((AudioOutputActivity) activity).updateSelectedCount(0);
    }

    public void setCurrentPosition(Audio audio) {
        if (adapter != null) {
            // indexOf gives -1 when the audio is not in the current list.
            adapter.playingIndex = adapter.getAudios().indexOf(audio);
        }
    }


    /**
     * Does nothing while select mode is already on. Otherwise the pressed audio is marked and
     * selected with updateAll, so in a list with one selectable audio the select-all box is ticked
     * at once.
     */
    public void onLongClickSelect(Audio audio) {
        if (!((AudioOutputActivity) activity).isSelectMode()) {
            audio.setSortIndex(1);
            ((AudioOutputActivity) activity).enterSelectMode();
            setAudioSelected(audio, true, true);
        }
    }

    public void setSelectMode(boolean select) {
        if (select) {
            // The bar stays hidden for an empty list, but the labels are reset to "0/total" and "0
            // B" either way.
            if (adapter.getItemCount() > 0) {
                selectLayout.setVisibility(View.VISIBLE);
            }
            selectCountView.setText("0/" + adapter.getItemCount());
            selectSizeView.setText("0 B " + getString(R.string.selectd));
        } else {
            selectLayout.setVisibility(View.GONE);
        }
        adapter.setShowDetails(select);

    }

    @Override
    public void onRefresh() {
        startLoading();
    }

    @Override
    public void onEnabledChanged(boolean play) {
        AudioPlayer3 audioPlayer3 = AudioPlayer3.getInstance();
        adapter.updateSelection(audioPlayer3.getCurrentAudio(), audioPlayer3.isAtStart(), play);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_checkbox) {
            selectCheckbox.setSelected(!selectCheckbox.isSelected());
            selectAll(selectCheckbox.isSelected());
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        // The normal menu is inflated only when the adapter exists and has rows; before bindView,
        // or with an empty list, the menu stays cleared.
        if (adapter == null || adapter.getItemCount() != 0) {
            if (adapter != null) {
                inflater.inflate(R.menu.menu_activity_audio_output_normal, menu);
            }
        } else {
            menu.clear();
        }

    }

    @Override
    public void onCancel() {
        // The total shown is one below the item count, clamped so that an empty list gives 0
        // rather than -1.
        selectCountView.setText((selectedList == null ? 0 : selectedList.size()) + "/" + Math.max(0, adapter.getItemCount() - 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer3.getInstance().removeListener(this);
        RenderQueue.getInstance().removeListener(this);
    }
}
