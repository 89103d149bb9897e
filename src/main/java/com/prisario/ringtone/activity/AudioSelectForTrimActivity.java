/*
 * Lists pending audio files and preselects the one whose id arrived in the "audioId" extra,
 * scrolling it into view. A search bar in the toolbar filters the list as the user types. loadData
 * builds the list and finds the matching item. onDataLoaded hands both to the adapter and switches
 * between the list and an empty message, and typing filters through the same adapter and updates
 * the same empty message. A ViewSwitcher in the toolbar flips between a default view and the
 * search field, and the soft keyboard is shown or hidden with it.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.audiodb.AudioQueryDao;
import ui.emptystate.EmptyView;
import app.log.ScreenUtils;
import app.log.ViewUtils;
import app.log.WindowUtils;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class AudioSelectForTrimActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Stays -1 when no id was passed; then loadData matches only an audio whose id is -1.
     */
    private int audioId = -1;
    /**
     * Flips between the default view and the search view inside the toolbar bar.
     */
    private ViewSwitcher switcher;
    private EditText searchEditText;
    AudioSelectForTrimAdapter adapter;
    private LinearLayoutManager layoutManager;
    private EmptyView emptyViewHelper;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_audio_select_for_trim;
    }

    @Override
    protected final boolean checkArguments(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Stored for loadData, which matches it against the ids of the pending audios.
            audioId = intent.getIntExtra("audioId", -1);
        }
        return super.checkArguments(savedInstanceState);
    }

    @Override
    protected final void initView(View rootView, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new TrimOnlineBackClickListener(this, 0));
        // The search bar layout joins the toolbar as a full-width child, centred vertically.
        View searchBar = getLayoutInflater().inflate(R.layout.layout_ringtone_select_title, null);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        toolbar.addView(searchBar, params);
        switcher = searchBar.findViewById(R.id.selected_switcher_view);
        View searchButton = searchBar.findViewById(R.id.select_default_search);
        searchButton.setOnClickListener(this);
        View closeButton = searchBar.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(this);
        searchEditText = searchBar.findViewById(R.id.search_src_text);
        searchEditText.addTextChangedListener(this);
        // Caps search input at 120 characters.
        ViewUtils.setMaxLength(searchEditText, 120);

        MusicRecyclerView recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AudioSelectForTrimAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        emptyViewHelper = new EmptyView(recyclerView, (ViewStub) rootView.findViewById(R.id.layout_list_empty));
        // The empty state shows only text, the search-null message, with no image.
        emptyViewHelper.hideImage();
        emptyViewHelper.setEmptyText(getString(R.string.search_null));
        refreshData();
    }

    @Override
    protected final Object loadData(Object extra) {
        // A linear scan selects the first audio whose id equals audioId. With audioId 7 and ids 3,
        // 7, 9 it picks the second; with no match, selected stays null.
        ArrayList<Audio> allAudios = AudioQueryDao.getInstance().getPendingAudios();
        Audio selected = null;
        Iterator<Audio> iterator = allAudios.iterator();
        Audio audio;
        while (iterator.hasNext()) {
            audio = iterator.next();
            if (audio.getId() == audioId) {
                selected = audio;
                break;
            }
        }
        // Bundles the full list with the match, or null, for onDataLoaded.
        return new AudioSelectionState(allAudios, selected);
    }

    @Override
    protected final void onDataLoaded(Object extra, Object result) {
        AudioSelectionState state = (AudioSelectionState) result;
        adapter.setData(state.audios, state.selected);
        // selectedPosition -1 means nothing is selected, so no scroll happens; otherwise the
        // selected row is placed at the top with zero offset.
        if (adapter.selectedPosition != -1) {
            layoutManager.scrollToPositionWithOffset(adapter.selectedPosition, 0);
        }
        if (adapter != null) {
            // An empty adapter shows the empty message instead of the list.
            if (adapter.getItemCount() == 0) {
                emptyViewHelper.showEmpty();
            } else {
                emptyViewHelper.showContent();
            }
        }
    }

    @Override
    public final void onRefresh() {
        refreshData();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or whitespace-only text becomes the empty keyword; any other text is passed whole,
        // without trimming, and lowercased.
        String keyWord = s == null || TextUtils.getTrimmedLength(s) == 0 ? "" : s.toString();
        adapter.filter(keyWord.toLowerCase());
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                emptyViewHelper.showEmpty();
            } else {
                emptyViewHelper.showContent();
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_default_search:
                // Switches to the search field only from the default view, then focuses it and
                // opens the soft keyboard.
                if (R.id.selected_default_view == switcher.getCurrentView().getId()) {
                    switcher.showNext();
                    searchEditText.requestFocus();
                    ScreenUtils.showSoftInput(searchEditText, this);
                }
                break;
            case R.id.search_close_btn:
                String input = ViewUtils.getTrimmedText(searchEditText, false);
                // Close clears any typed text first, which fires onTextChanged and refilters.
                // Pressed again with empty text, it hides the keyboard and returns to the default
                // view.
                if (TextUtils.isEmpty(input)) {
                    ScreenUtils.hideSoftInput(searchEditText, this);
                    if (R.id.selected_search_view == switcher.getCurrentView().getId()) {
                        switcher.showPrevious();
                    }
                } else {
                    searchEditText.setText("");
                }
                break;
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard tied to the search field as the screen is destroyed.
        ScreenUtils.hideSoftInput(searchEditText, this);
    }

}
