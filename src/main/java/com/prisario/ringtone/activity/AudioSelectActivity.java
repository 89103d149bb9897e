/*
 * Lets the user pick audio files for a task chosen by the "type" intent extra, switching one
 * container between a library list, a folder list and a single folder's list. showFragment is the
 * one place that swaps fragments. It records whether the folder list is up and remembers the last
 * non-folder fragment, so a title tap can return to it. It also flips the sort and folder menu
 * items to match. Selection counts arrive through onDataChanged2 and drive the bottom bar, whose
 * next button passes the selection on to merge, mix or convert screens depending on type. Playback
 * is stopped or paused when the screen pauses, changes folders, moves on or goes back.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ringtone.util.AdManager;
import app.util.ListUtil;
import event.ListChangeEvent;
import app.activity.AudioListFragment;
import app.activity.FolderListFragment;
import app.ringtone.listeners.AudioSelectClickListener;
import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import app.ringtone.menus.MainSortMenu;
import app.log.WindowUtils;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.base.activity.BActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioFolder;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;

public class AudioSelectActivity extends BaseActivity implements
        Toolbar.OnMenuItemClickListener, View.OnClickListener, SearchView.OnQueryTextListener {

    public static final int NONE = 0;

    private Toolbar toolbar;
    LinearLayout titleLayout;
    TextView mainTitle;
    private TextView nextButton;
    private TextView selectCountView;
    /**
     * Title to restore when a title tap leaves the folder list; resetToLibrary and showFolder
     * refresh it.
     */
    private String titleText;
    private AudioListFragment libraryFragment;
    private FolderListFragment folderListFragment;
    private AudioListFragment folderDetailFragment;
    /**
     * Last shown fragment other than the folder list, since showFragment never stores
     * folderListFragment here; the title tap returns to it, and search keywords go to it.
     */
    private Fragment currentFragment;
    /**
     * Fragment that was current at the end of the previous showFolder call; showFolder compares it
     * with currentFragment to decide whether playback stops.
     */
    private Fragment previousFragment;

    // Search
    private SearchView searchView;
    private SearchView.SearchAutoComplete searchAutoComplete;

    /**
     * Task mode from the "type" extra, defaulting to 1. The start helpers below use 1 for default,
     * 2 for merge, 3 for mix and 5 for convert. Types 1 and 4 hide the bottom bar, and type 4
     * keeps an earlier selection.
     */
    private int type = 1;
    /**
     * True only while folderListFragment is the fragment on screen.
     */
    private boolean folderMode = false;

    /**
     * Static, so code holding the activity can send it back to the library; it does nothing unless
     * the folder list is showing.
     */
    public static void resetToLibrary(AudioSelectActivity activity) {
        if (activity.folderMode) {
            activity.showFragment(activity.libraryFragment);
            activity.mainTitle.setText(R.string.main_tab_library);
            activity.titleText = activity.mainTitle.getText().toString().trim();
        }
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace detaches whatever was in the container, so only one of the three lists is
        // attached at a time.
        transaction.replace(R.id.container, fragment, null);
        // commitAllowingStateLoss lets the swap go through even after state has been saved, though
        // such a change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        // folderMode is derived here on every swap, and currentFragment skips the folder list so
        // the way back is never lost.
        this.folderMode = fragment == this.folderListFragment;
        if (!this.folderMode) {
            this.currentFragment = fragment;
        }
        // The sort item shows only outside folder mode and the folder item only inside it.
        this.toolbar.getMenu().findItem(R.id.menu_sort).setVisible(!folderMode);
        this.toolbar.getMenu().findItem(R.id.menu_folder).setVisible(folderMode);

        // Deferred by 100 ms so it runs after callers that set the title text after calling
        // showFragment, as showFolder does.
        titleLayout.postDelayed(new TitleWidthAdjuster(this), 100L);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_audio_select;
    }

    @Override
    protected final void initView(View contentView, Bundle savedInstanceState) {
        if (this.getIntent() != null) {
            // The field's default of 1 stays when the extra is missing.
            type = this.getIntent().getIntExtra("type", type);
        }

        WindowUtils.applyStatusBarPadding(contentView.findViewById(R.id.status_bar_space));

        this.toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        this.toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        this.toolbar.setNavigationOnClickListener(new ActivityBackClickListener(this, 0));
        this.toolbar.inflateMenu(R.menu.menu_activity_audio_select);
        this.toolbar.setOnMenuItemClickListener(this);

        // Init title view
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(this);
        mainTitle = this.findViewById(R.id.main_title);
        mainTitle.setText(R.string.main_tab_library);
        titleText = mainTitle.getText().toString().trim();

        this.searchView = (SearchView) this.toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        ListUtil.initSearchView(this.searchView);
        this.searchAutoComplete = this.searchView.findViewById(R.id.search_src_text);
        LinearLayout editFrame = this.searchView.findViewById(R.id.search_edit_frame);
        ViewGroup.MarginLayoutParams testFindView = (ViewGroup.MarginLayoutParams) editFrame.getLayoutParams();
        // Zeroes the left margin of the SearchView's edit frame.
        testFindView.leftMargin = 0;
        editFrame.setLayoutParams(testFindView);

        // The library and the folder detail are separate AudioListFragment instances, so each
        // receives its own search keyword.
        this.libraryFragment = AudioListFragment.newInstance(null, type);
        this.folderDetailFragment = AudioListFragment.newInstance(null, type);
        FolderListFragment folderFragment = new FolderListFragment();
        Bundle folderArgs = new Bundle();
        folderArgs.putInt("type", type);
        folderFragment.setArguments(folderArgs);
        this.folderListFragment = folderFragment;

        // Showing the library first also makes it the initial currentFragment and hides the folder
        // menu item.
        this.showFragment(this.libraryFragment);

        // 底部栏
        View bottomLayout = contentView.findViewById(R.id.bottom_layout);
        // Types 1 and 4 have no branch in onClick for the next button, so the count and the button
        // are hidden.
        bottomLayout.setVisibility(type == 1 || type == 4 ? View.GONE : View.VISIBLE);
        this.selectCountView = bottomLayout.findViewById(R.id.select_count);
        // Starts at zero; onDataChanged2 updates it as the selection changes.
        this.selectCountView.setText(getString(R.string.select_file, 0));

        this.nextButton = bottomLayout.findViewById(R.id.next);
        this.nextButton.setOnClickListener(this);

        // Register event
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setOnSearchClickListener(new AudioSelectClickListener(this));

        // Type 4 keeps whatever selection already exists; every other type starts with nothing
        // selected.
        if (type != 4) {
            AudioListenerManager.getInstance().clearSelection();
        }

        // Only on first creation, so recreating from saved state does not show the interstitial
        // again.
        if (savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, null);
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();

        // A playing preview is stopped whenever the screen leaves the foreground.
        if (AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().stopPlayback();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        if (searchAutoComplete.isShown()) {
            ((View) this.searchAutoComplete.getParent()).clearFocus();
        }
    }

    @Override
    public final void onBackPressed() {
        // While search is open, back only clears and collapses the search field, and the activity
        // stays open.
        if (this.searchAutoComplete.isShown()) {
            this.searchAutoComplete.setText("");
            this.searchView.setIconified(true);

            return;
        }

        AudioPlayer3.getInstance().pausePlayback();
        // When the merge screen has asked for more audio, back returns there instead of finishing.
        if (AudioMergeActivity2.isAddRequested()) {
            AudioMergeActivity2.launch(this);

            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            if (AudioPlayer3.getInstance().isPlaying()) {
                AudioPlayer3.getInstance().stopPlayback();
            }
            // Type 2 goes to merge. Type 3 passes a copy of the selection to mixing as
            // "audioList". Type 5 opens conversion only when something is selected. Other types do
            // nothing.
            if (type == 2) {
                AudioMergeActivity2.launch(this);
            } else if (type == 3) {
                ArrayList<Audio> list = new ArrayList<>(AudioListenerManager.getInstance().getSelected());
                Intent intent = new Intent(this, AudioMixActivity.class);
                intent.putExtra("audioList", list);
                startActivity(intent);
            } else if (type == 5 && AudioListenerManager.getInstance().getSelectedCount() != 0) {
                Intent intent = new Intent(this, AudioConvertActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.title_layout) {
            // The title tap toggles between modes. From the folder list it goes back to the last
            // audio list and its saved title; otherwise it opens the folder list.
            if (this.folderMode) {
                this.showFragment(this.currentFragment);
                this.mainTitle.setText(titleText);
            } else {
                this.mainTitle.setText(R.string.main_tab_folder);
                this.showFragment(this.folderListFragment);
            }
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.menu_sort:
                final MainSortMenu sortMenu = new MainSortMenu(this);
                sortMenu.showFrom(this.toolbar);
                break;
            case R.id.menu_folder:
                AndroidUtil.start(this, FolderActivity.class);
                break;
        }
        // Returns true for every item, so the click counts as handled even for ids not matched
        // above.
        return true;
    }

    @Override
    public final void onDataInvalidated() {
    }

    @Override
    public final void onDataChanged2(Object eventData) {
        if (eventData instanceof ListChangeEvent) {
            int count = ((ListChangeEvent) eventData).count;
            this.selectCountView.setText(getString(R.string.select_file, count));
            // The next button needs count above minCount. Converting needs one file (1 > 0); other
            // types need two (2 > 1 enables it, 1 leaves it disabled).
            int minCount = type == 5 ? 0 : 1;
            this.nextButton.setEnabled(count > minCount);
        }
    }

    /**
     * Each public start method below launches this screen with a fixed type.
     */
    private static void startWithType(BActivity activity, int type) {
        Intent intent = new Intent(activity, AudioSelectActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void startDefault(BActivity activity) {
        startWithType(activity, 1);
    }

    public static void startForConvert(BActivity activity) {
        startWithType(activity, 5);
    }

    public static void startForMerge(BActivity activity) {
        startWithType(activity, 2);
    }

    public static void startForMix(BActivity activity) {
        startWithType(activity, 3);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView perform its default submit action.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Null becomes an empty string, so the list never receives a null keyword.
        String keyword = query == null ? "" : query;
        // Only the audio list currently shown receives the keyword
        if (this.currentFragment == libraryFragment) {
            this.libraryFragment.setSearchKeyword(keyword);
        } else if (this.currentFragment == folderDetailFragment) {
            this.folderDetailFragment.setSearchKeyword(keyword);
        }
        return true;
    }

    /**
     * The A–Z bar stays hidden while the toolbar search is open.
     */
    public final boolean isLetterBarHidden() {
        return this.searchAutoComplete.isShown();
    }

    /**
     * 判断是否正在文件夹详情界面
     */
    public final boolean isShowingFolderDetail() {
        return this.currentFragment != null && this.folderDetailFragment != null
                && this.currentFragment == this.folderDetailFragment;
    }

    public final void showFolder(int type, String title, AudioFolder folder) {
        // Type 0 returns to the library; any other value shows the given folder in the detail
        // fragment under the given title.
        if (type == 0) {
            this.showFragment(this.libraryFragment);
            this.mainTitle.setText(R.string.main_tab_library);
        } else {
            // Reuses the detail fragment's existing argument bundle, adding the folder under
            // "folder".
            Bundle args = this.folderDetailFragment.getArguments();

            args.putParcelable("folder", folder);
            this.folderDetailFragment.setArguments(args);
            this.showFragment(this.folderDetailFragment);
            this.mainTitle.setText(title);
        }

        // Playback stops only when this call shows a different fragment than the previous
        // showFolder call left.
        if (this.currentFragment != this.previousFragment && AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().stopPlayback();
        }

        this.previousFragment = this.currentFragment;
        // Saved so a title tap can restore this title after visiting the folder list.
        this.titleText = (this.mainTitle.getText().toString()).trim();
    }
}
