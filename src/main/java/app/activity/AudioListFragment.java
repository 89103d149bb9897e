/*
 * Screen that lists audios, either from one folder or from a pending list, with search, a letter
 * index bar and live playback state for each row. bindView wires the list and the bar, then starts
 * loading. processData picks the query, and onResult hands its list to the adapter, may show a
 * one-time play guide and sets up the letter bar. The fragment listens to AudioPlayer3 and
 * AppState and forwards play state and progress to single rows through the adapter. The bar is
 * hidden by delayed handler messages after a touch ends; scrolling gates the hide and is cleared
 * again on a letter touch.
 */
package app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioFolder;
import com.prisario.ringtone.view.LayoutHelper;
import com.prisario.ringtone.view.MusicLetterSlideBar;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import app.audio.AudioPlayer3;
import app.audiodb.AudioQueryDao;
import app.prinolia.DataChangeListener;
import app.log.ScreenUtils;
import app.ringtone.util.LegacyPreferences;
import app.volumedialog.AudioCallback;
import app.volumedialog.BusThemedFragment;

import appwall.AppState;

import app.util.ListUtil;

import event.AudioProgressChange;
import event.ListChangeEvent;

import ui.LetterListener;

import ui.emptystate.EmptyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AudioListFragment extends BusThemedFragment implements DataChangeListener, AudioCallback, LetterListener {
    int listType = 1;
    /**
     * Set when the letter bar touch is released and cleared when a letter is touched, so a pending
     * delayed hide only takes effect if no new touch came in between.
     */
    boolean scrolling = false;
    AudioListAdapter adapter;
    MusicRecyclerView recyclerView;
    MusicLetterSlideBar letterSlideBar;
    TextView letterTip;
    private EmptyView emptyViewHelper;
    private boolean firstLoad = true;
    private AudioFolder folder;
    @SuppressLint("HandlerLeak")
    Handler hideHandler = new GuideHandler(this);
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LetterSlideLayoutListener(this);

    /**
     * Called from the delayed hide message; a bar with zero height has not been laid out yet and
     * is left as it is.
     */
    static void hideSlideBarIfNeeded(AudioListFragment audioListFragment) {
        if (audioListFragment.scrolling && audioListFragment.letterSlideBar.getHeight() > 0) {
            audioListFragment.letterSlideBar.setVisibility(View.GONE);
        }
    }

    static void showSlideBar(AudioListFragment audioListFragment) {
        audioListFragment.letterSlideBar.setVisibility(View.VISIBLE);
    }

    public static AudioListFragment newInstance(AudioFolder audioFolder, int type) {
        AudioListFragment audioListFragment = new AudioListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("folder", audioFolder);
        bundle.putInt("type", type);
        audioListFragment.setArguments(bundle);
        return audioListFragment;
    }

    /**
     * Takes the section from the first character of the album id, not the title. "beat" gives "B",
     * while "9x", "" or a null audio give "#".
     */
    public static String getSectionLetter(Audio audio) {
        if (audio != null) {
            String albumId = audio.getAlbumId();
            if (!TextUtils.isEmpty(albumId)) {
                String upperCase = albumId.substring(0, 1).toUpperCase();
                if (!TextUtils.isEmpty(upperCase) && upperCase.matches("[A-Za-z]")) {
                    return upperCase.toUpperCase();
                }
            }
        }
        return "#";
    }

    @Override
    protected final void bindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            folder = arguments.getParcelable("folder");
            // Keeps 1 as the list type when the arguments have no "type".
            listType = arguments.getInt("type", listType);
        }
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // The adapter is kept across view recreation, so its lists and positions survive and only
        // the RecyclerView is rebuilt.
        if (adapter == null) {
            adapter = new AudioListAdapter(this, layoutInflater);
        }
        recyclerView.setAdapter(adapter);
        emptyViewHelper = new EmptyView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        letterSlideBar = view.findViewById(R.id.slide_bar);
        letterTip = view.findViewById(R.id.letter_tip);
        // Caps the bar at the screen height minus the list's top edge.
        letterSlideBar.setMaxHeight(ScreenUtils.getDisplayMetrics(activity).heightPixels - recyclerView.getTop());
        letterSlideBar.setListener(this);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        recyclerView.addOnScrollListener(new MusicListScrollListener(this));
        letterSlideBar.resetLetters();
        startLoading();
        // Syncs the playing row before the listener is registered, so the first state does not
        // depend on a player callback.
        onAudioSelected(AudioPlayer3.getInstance().getCurrentAudio());
        AudioPlayer3.getInstance().addListener(this);
        AppState.getInstance().addListener(this);
    }

    /**
     * result is the List<Audio> from processData. Without a folder the highlight defaults to -1,
     * and a pair returned by LayoutHelper.placeGiftRow replaces that default.
     */
    @Override
    protected final void onResult(Object param, Object result) {
        Pair pair;
        List<Audio> list = (List<Audio>) result;
        if (folder == null) {
            pair = new Pair(-1, list);
            Pair mapped = LayoutHelper.placeGiftRow(pair);
            if (mapped != null) {
                pair = mapped;
            }
            adapter.setAudioList((Integer) pair.first, (List) pair.second);
        } else {
            adapter.setAudioList(-1, list);
        }
        if (list.size() > 0 && firstLoad && activity instanceof AudioSelectActivity) {
            AudioSelectActivity audioSelectActivity = (AudioSelectActivity) activity;
            if (LegacyPreferences.getInstance().getBoolean("key_play_guide", true)) {
                // The flag is cleared before the guide is added, so the guide appears at most once
                // while that preference holds.
                LegacyPreferences.getInstance().putBoolean("key_play_guide", false);
                FragmentTransaction transaction = audioSelectActivity.getSupportFragmentManager().beginTransaction();
                transaction.add(android.R.id.content, new PlayGuideFragment(), PlayGuideFragment.class.getName());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
        int sort = LegacyPreferences.getInstance().getInt(5, "key_main_sort");
        boolean reverse = LegacyPreferences.getInstance().getBoolean("key_main_sort_reverse", true);
        // key_main_sort defaults to 5, and the bar is used only for 6. The cast assumes the host
        // is an AudioSelectActivity; other hosts have no bar.
        if (sort != 6 || !(activity instanceof AudioSelectActivity) || ((AudioSelectActivity) activity).isLetterBarHidden()) {
            letterSlideBar.setVisibility(View.GONE);
        } else if (reverse) {
            // Reverse sort shows the index letters in reverse order so they follow the list from
            // top to bottom.
            ArrayList arrayList = new ArrayList(Arrays.asList(MusicLetterSlideBar.indexLetters));
            Collections.reverse(arrayList);
            letterSlideBar.setItems(arrayList);
        } else {
            letterSlideBar.resetLetters();
        }
        // Runs after setAudioList because the playing row and the empty state depend on the new
        // filtered list.
        refreshList();
    }

    @Override
    public final void onLetterSelected(String letter, boolean scrollToEnd) {
        scrolling = false;
        if (LegacyPreferences.getInstance().getInt(5, "key_main_sort") == 6) {
            letterSlideBar.setVisibility(View.VISIBLE);
            letterTip.setText(letter);
            letterTip.setVisibility(View.VISIBLE);
        }
        int target = 0;
        int position = 0;
        // Linear scan for the first row whose section letter equals the touched letter in upper
        // case; if none matches, position falls back to 0.
        while (true) {
            if (position >= adapter.filteredAudios.size()) {
                position = 0;
                break;
            } else if (adapter.filteredAudios.get(position) != null && getSectionLetter((Audio) adapter.filteredAudios.get(position)).equals(letter.toUpperCase())) {
                break;
            } else {
                position++;
            }
        }
        // Scrolls only when the list can still move down or the target lies above the first
        // visible row, so a list resting at its end is not pulled back for targets already in
        // view.
        if (canScrollDown() || position < ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (scrollToEnd) {
                // With scrollToEnd the jump goes to the last row instead of the matched one.
                target = adapter.getItemCount() - 1;
            } else {
                target = position;
            }
            linearLayoutManager.scrollToPositionWithOffset(target, 0);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_audio;
    }

    @Override
    protected final Object processData(Object param) {
        return this.folder == null ?
                AudioQueryDao.getInstance().getPendingAudios() :
                AudioQueryDao.getInstance().getAudiosInFolder(this.folder);
    }

    /**
     * Call after any change to the filtered list: the playing index is found again by indexOf, and
     * the empty view is switched on the new item count.
     */
    private void refreshList() {
        adapter.setPlayingAudio(AudioPlayer3.getInstance().getCurrentAudio());
        if (adapter.getItemCount() == 0) {
            emptyViewHelper.showEmpty();
        } else {
            emptyViewHelper.showContent();
        }
    }

    @Override
    public final void onDataChanged() {
        if (folder == null) {
            // Only the folder-less list depends on AppState, so folder lists skip this update.
            AppState.getInstance().update();
            Pair pair = null;
            if (!Objects.equals(null, null)) {
                Integer num = adapter.highlightPosition;
                List list = adapter.allAudios;
                int size = ListUtil.size(list);
                // drop the placeholder entry (id -5) at the highlighted position
                if (size != 0 && num.intValue() >= 0 && num.intValue() < size && ((Audio) list.get(num.intValue())).getId() == -5) {
                    list.remove(num.intValue());
                    pair = new Pair(num, list);
                }
                if (pair != null) {
                    adapter.setAudioList((Integer) pair.first, (List) pair.second);
                    refreshList();
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (folder == null) {
            AppState.getInstance().update();
            Pair pair = null;
            if (!Objects.equals(null, null)) {
                Integer num = adapter.highlightPosition;
                List list = adapter.allAudios;
                int size = ListUtil.size(list);
                // drop the placeholder entry (id -5) at the highlighted position
                if (size != 0 && num.intValue() >= 0 && num.intValue() < size && ((Audio) list.get(num.intValue())).getId() == -5) {
                    list.remove(num.intValue());
                    pair = new Pair(num, list);
                }
                if (pair != null) {
                    adapter.setAudioList((Integer) pair.first, (List) pair.second);
                    refreshList();
                }
            }
        }
    }

    @Override
    public final void onDataChanged2(Object event) {
        if ((event instanceof ListChangeEvent) && ((ListChangeEvent) event).refresh) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAudioSelected(Audio audio) {
        adapter.setPlayingAudio(audio);
    }

    /**
     * True while the last fully visible row is not the final item; an empty list reports false.
     */
    public final boolean canScrollDown() {
        return adapter.getItemCount() > 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
    }

    @Override
    public final void onRefresh() {
        startLoading();
    }

    public final void setSearchKeyword(String keyword) {
        // A blank or whitespace-only keyword becomes "" and brings back the gift row. Any other
        // keyword is lowercased but not trimmed, so surrounding spaces stay part of the match.
        if (keyword == null || TextUtils.getTrimmedLength(keyword) == 0) {
            keyword = "";
        } else {
            keyword = keyword.toLowerCase();
        }
        adapter.filterAudios(keyword);
        refreshList();
    }

    @Override
    public final void onEnabledChanged(boolean playing) {
        AudioPlayer3 instance = AudioPlayer3.getInstance();
        // The play state goes as a payload to the current audio's row only.
        adapter.notifyAudioStateChanged(instance.getCurrentAudio(), instance.isAtStart(), playing);
    }

    @Override
    public final void onProgressUpdated(int progress, int duration) {
        AudioPlayer3 instance = AudioPlayer3.getInstance();
        adapter.notifyAudioChanged(instance.getCurrentAudio(), new AudioProgressChange(progress, duration));
    }

    @Override
    public final void onTouchReleased() {
        scrolling = true;
        // Restarts the timers: message 1 hides the bar after 3000 ms, and message 2 hides the
        // letter tip after 700 ms, and only if the tip is visible.
        if (letterSlideBar.getHeight() > 0) {
            hideHandler.removeMessages(1);
            hideHandler.sendEmptyMessageDelayed(1, 3000);
        }
        if (letterTip.getVisibility() == 0) {
            hideHandler.removeMessages(2);
            hideHandler.sendEmptyMessageDelayed(2, 700);
        }
    }

    @Override
    public final void onDestroyView() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
        // Unregisters from the player and AppState, which bindView registered, so callbacks stop
        // reaching a fragment without views.
        AudioPlayer3.getInstance().removeListener(this);
        AppState.getInstance().removeListener(this);
    }
}
