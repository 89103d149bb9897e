/*
 * Shows the audio list from AudioQueryDao's getPendingAudios in a searchable recycler view, and
 * marks the row of whatever AudioPlayer3 is currently playing. Loading runs through loadData in
 * the background and ends in onDataLoaded, which fills SearchResultAdapter. SearchView sends text
 * to filter through SearchCallback, and player events arrive through AudioCallback. After the list
 * is set or filtered, the empty view is shown whenever the adapter holds zero items. The player
 * listener is added at the end of initView and removed in onDestroy, and any playback is stopped
 * in onPause.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.editor.ringtonecutter.ringtonemaker.R;
import app.audiodb.AudioQueryDao;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.SearchView;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import ui.emptystate.EmptyView;
import app.volumedialog.AudioCallback;
import app.audio.AudioPlayer3;
import app.log.ScreenUtils;
import app.log.WindowUtils;
import ui.SearchCallback;

import java.util.List;

public class SearchActivity extends BaseActivity implements SearchCallback, AudioCallback {

    public static final int TYPE_RINGTONE = 0;

    /**
     * Starts at 1 and is replaced in checkArguments only when the intent carries an int "type"
     * extra, because the current value is passed as the default.
     */
    int type = 1;
    SearchView searchView;
    private SearchResultAdapter adapter;
    private EmptyView emptyLayoutHelper;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected final boolean checkArguments(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", type);
        }
        return super.checkArguments(bundle);
    }

    @Override
    protected final void initView(View contentView, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(contentView.findViewById(R.id.status_bar_space));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        // The toolbar's back icon and click listener are set before the search view is added, so
        // the search field sits beside the navigation button.
        toolbar.setNavigationOnClickListener(new BackClickListener(this, 1));

        searchView = new SearchView(this, null);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-1);
        toolbar.addView(searchView, layoutParams);
        // From here on, search text and search actions are delivered to this activity's filter and
        // onSearchAction.
        searchView.setCallback(this);
        MusicRecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new SearchResultAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        // One second after setup, bindSearchView runs and hides the soft keyboard for the search
        // field.
        searchView.postDelayed(this::bindSearchView, 1000L);
        emptyLayoutHelper = new EmptyView(recyclerView, (ViewStub) contentView.findViewById(R.id.layout_list_empty));
        emptyLayoutHelper.hideImage();
        emptyLayoutHelper.setEmptyText(getString(R.string.search_null));

        // refreshData starts the load. The currently playing audio is applied at once, so its row
        // is marked before the first player callback arrives.
        refreshData();
        onAudioSelected(AudioPlayer3.getInstance().getCurrentAudio());
        AudioPlayer3.getInstance().addListener(this);
    }

    public final void bindSearchView() {
        ScreenUtils.hideSoftInput(searchView.getSearchEdit(), this);
    }

    @Override
    public final void onSearchAction() {
        bindSearchView();
    }

    @Override
    public final void onRefresh() {
        refreshData();
    }

    @Override
    public final void onEnabledChanged(boolean playerReady) {
        final AudioPlayer3 player = AudioPlayer3.getInstance();
        // The adapter gets the current audio, whether the player is at its start, and the
        // readiness flag, so it can redraw that row's controls.
        adapter.updateState(player.getCurrentAudio(), player.isAtStart(), playerReady);
    }


    @Override
    public final void onProgressUpdated(int position, int duration) {
    }

    @Override
    public final void onAudioSelected(Audio audio) {
        adapter.setPlayingAudio(audio);
    }

    @Override
    protected final Object loadData(Object obj) {
        // Runs in the background; the list it returns reaches onDataLoaded.
        return AudioQueryDao.getInstance().getPendingAudios();
    }

    @Override
    protected final void onDataLoaded(Object loadType, Object data) {
        // The cast is unchecked, so data must be the List<Audio> that loadData returns.
        List<Audio> audios = (List<Audio>) data;
        adapter.setAudioList(audios);
        // The playing audio is applied again after the list is replaced, so the new rows show the
        // current track.
        adapter.setPlayingAudio(AudioPlayer3.getInstance().getCurrentAudio());
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                emptyLayoutHelper.showEmpty();
            } else {
                emptyLayoutHelper.showContent();
            }
        }
    }

    @Override
    public final void filter(String text) {
        // Null or whitespace-only input becomes the empty string. Other text is lowercased with
        // its spaces kept, so "  Bell" becomes "  bell".
        if (text == null || TextUtils.getTrimmedLength(text) == 0) {
            text = "";
        } else {
            text = text.toLowerCase();
        }
        adapter.filter(text);
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                emptyLayoutHelper.showEmpty();
            } else {
                emptyLayoutHelper.showContent();
            }
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        AudioPlayer3.getInstance().removeListener(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Playback started from this list does not continue once the screen is paused.
        if (AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().stopPlayback();
        }
    }
}
