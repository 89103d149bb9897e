/*
 * Browses storage folders, shows a breadcrumb path above the list and highlights the audio held by
 * AudioPlayer3. Navigation methods wrap a target folder and a force flag in a Pair for
 * executeInBackground; processData lists that folder through StoragePresenter, and onResult passes
 * the listing to updateFileList with the same folder and flag. onItemsLoaded and updatePath
 * refresh the adapter, empty view and breadcrumbs. The fragment also listens to the player to
 * forward play state and progress to the adapter, and stops playback when paused.
 */
package app.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.MainActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.FolderPathPathView;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.audio.AudioPlayer3;
import app.volumedialog.AudioCallback;
import app.volumedialog.BusThemedFragment;
import ui.emptystate.EmptyView;
import app.view.OnPathClickListener;
import app.model.FileItem;
import media.scan.StorageCallback;
import media.scan.StoragePresenter;
import app.log.ToastUtils;
import app.log.WindowUtils;

public class FolderFragment extends BusThemedFragment implements OnPathClickListener, StorageCallback, AudioCallback {
    private FolderPathPathView pathView;
    private MusicRecyclerView recyclerView;
    private EmptyView emptyView;
    private View dividerView;
    private FolderAdapter2 adapter;
    /**
     * Package-visible so row holders can read the last visible position when a row is clicked.
     */
    LinearLayoutManager layoutManager;
    /**
     * Read from the currentType argument; stays 0 when there are no arguments.
     */
    private int currentType;
    /**
     * Package-visible because FolderItemHolder calls it for clicks and storage labels.
     */
    StoragePresenter folderBrowser;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_folder;
    }

    @Override
    protected void bindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        if (getArguments() != null) {
            currentType = getArguments().getInt("currentType", currentType);
        }
        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Hosts other than MainActivity get a back icon and no search menu.
        toolbar.setNavigationIcon(activity instanceof MainActivity ? R.drawable.vector_main_menu : R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.left_menu_directory);
        toolbar.setNavigationOnClickListener(new MainNavClickListener(this));
        if (activity instanceof MainActivity) {
            toolbar.inflateMenu(R.menu.menu_fragment_folder);
            toolbar.setOnMenuItemClickListener(new SearchMenuListener(this));
        }
        folderBrowser = new StoragePresenter(activity);
        folderBrowser.setListener(this);
        pathView = view.findViewById(R.id.folder_path);
        pathView.setOnPathClickListener(this);
        dividerView = view.findViewById(R.id.tree_line);
        recyclerView = view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FolderAdapter2(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        emptyView = new EmptyView(recyclerView, (ViewStub)view.findViewById(R.id.layout_list_empty));
        emptyView.setEmptyText(getString(R.string.folder_empty));
        emptyView.hideImage();
        startLoading();
        onAudioSelected(AudioPlayer3.getInstance().getCurrentAudio());
        // Registered only after the adapter exists, because every player callback reaches into it;
        // onDestroy removes it.
        AudioPlayer3.getInstance().addListener(this);
    }

    /**
     * The breadcrumb is cleared only when both isEmpty and the path view's own empty flag are
     * true. Otherwise a crumb is added when force is false and file differs from the last crumb:
     * the first crumb takes the presenter's display name, later ones the plain folder name.
     */
    public final void updatePath(File file, boolean isEmpty, boolean force) {
        if (!isEmpty || !pathView.isEmpty()) {
            pathView.setVisibility(View.VISIBLE);
            if (!force && (pathView.getCurrentPath() == null || !pathView.getCurrentPath().equals(file.getPath()))) {
                String path = file.getPath();
                String path2 = file.getPath();
                pathView.addPath(path, pathView.getChildCount() == 0 ? folderBrowser.getDisplayName(
                        path2
                ) : new File(path2).getName());
                FolderPathPathView folderPathPathView2 = pathView;
                // The path view counts as empty while it holds at most one crumb.
                folderPathPathView2.setEmpty(folderPathPathView2.getChildCount() <= 1);
            }
            dividerView.setVisibility(View.VISIBLE);
            return;
        }
        pathView.removeAllViews();
        pathView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }
    @Override
    protected void onResult(Object arg, Object object) {
        // A null arg reloads the current folder without forcing; otherwise the Pair from a
        // navigation call carries the folder and the force flag.
        if (arg == null) {
            folderBrowser.updateFileList((ArrayList)object, folderBrowser.getCurrentFile(), false);
        } else {
            Pair<File, Object> pair = (Pair<File, Object>)arg;
            folderBrowser.updateFileList((ArrayList<FileItem>)object, (File)pair.first, (Boolean)pair.second);
        }
    }

    @Override
    public void onAudioSelected(Audio audio) {
        String path = audio.getData();
        this.adapter.setPlayingPath(path);
    }

    /**
     * Loads the parent folder, or a null folder when toRoot is true, always with force true, then
     * drops the last crumb.
     */
    public final void navigateUp(boolean toRoot) {
        pathView.setEmpty(toRoot);
        executeInBackground(new Pair<>(toRoot ? null : new File(folderBrowser.getParentPath()), true));
        if (pathView.getChildCount() > 0) {
            pathView.removeViewAt(pathView.getChildCount() - 1);
        }
    }
    /**
     * Delegates entirely to the presenter's confirmSelection.
     */
    public final boolean canNavigateUp() {
        return folderBrowser.confirmSelection();
    }

    /**
     * A missing source only shows a toast; the folder is still queued for loading.
     */
    public final void openFolder(File file, boolean exists) {
        if (!exists) {
            ToastUtils.showLongToast(activity, R.string.source_not);
        }

        executeInBackground(new Pair<>(file, false));
    }

    /**
     * Reapplies the player's current path after swapping items, since row indices change with the
     * new list.
     */
    public final void onItemsLoaded(int scrollPosition, ArrayList items) {
        adapter.setItems(items);
        adapter.setPlayingPath(AudioPlayer3.getInstance().getCurrentAudio().getData());
        if (adapter.getItemCount() == 0) {
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
        }
        if (scrollPosition >= 0) {
            // Posted so the scroll runs after the RecyclerView has taken the new data; a negative
            // position leaves the scroll alone.
            recyclerView.post(() -> layoutManager.scrollToPosition(scrollPosition));
        }
    }

    /**
     * Reloads the current folder with force true, unless toRoot is set and the path view is
     * already empty, in which case a null folder is loaded.
     */
    public final void goToRoot(boolean toRoot) {
        Object file = null;
        if (!toRoot || !pathView.isEmpty()) {
            file = folderBrowser.getCurrentFile();
        }
        executeInBackground(new Pair<>(file, true));
        pathView.setEmpty(toRoot);
    }

    public final void selectPath(String path) {
        folderBrowser.selectPath(path);
    }

    @Override
    public void onRefresh() {
        startLoading();
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) {
        AudioPlayer3 player = AudioPlayer3.getInstance();
        // The enabled flag is passed as the row's playing state.
        adapter.updatePlayState(player.getCurrentAudio(), player.isAtStart(), isEnabled);
    }

    @Override
    public void onProgressUpdated(int position, int duration) {
        AudioPlayer3 player = AudioPlayer3.getInstance();
        // Only the position is forwarded, and it reaches the row as an Integer payload.
        adapter.updateItemMenu(player.getCurrentAudio(), position);
    }

    @Override
    protected Object processData(Object arg) {
        if (arg == null) {
            return folderBrowser.listFiles(folderBrowser.getCurrentFile());
        } else {
            Pair<File, Object> pair = (Pair) arg;
            return folderBrowser.listFiles((File) pair.first);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and unregisters from the player, undoing the setup in bindView.
        folderBrowser.release();
        AudioPlayer3.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any playback that is running.
        if (AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().stopPlayback();
        }
    }

}
