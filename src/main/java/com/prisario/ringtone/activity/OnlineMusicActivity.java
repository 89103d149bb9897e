/*
 * Hosts four swipeable pages in a view pager: categories, popular, downloads and favourites. A row
 * of tab views is kept in step with the pager. initView builds the fragments and their titles in
 * matching order and hands both lists to the pager adapter. It also wires each child of the tab
 * row to onClick, which maps a child's index straight to a pager page. Shared audio playback is
 * stopped when the screen pauses and paused when it is destroyed, and a chosen Category is kept in
 * a public field for the popular page.
 */
package com.prisario.ringtone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.activity.AudioListFragment2;
import app.activity.FavoriteMusicFragment;
import app.activity.OnlineCategoryFragment;
import app.audio.AudioPlayer3;
import app.log.WindowUtils;
import app.ringtone.util.AdManager;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.download.Category;
import com.prisario.ringtone.view.AudioMixerViewPager;

import java.util.ArrayList;

public class OnlineMusicActivity extends BaseActivity implements View.OnClickListener {
    private OnlineCategoryFragment myFragment;
    private FavoriteMusicFragment enjoyFragment;
    FavoriteMusicFragment downloadFragment;
    private AudioMixerViewPager viewPager;
    ConstraintLayout tabLayout;
    private AudioListFragment2 allFragment;

    /**
     * Marks one tab as selected or not and switches its text between black and the unselected
     * colour. The activity is passed in explicitly to reach its resources from a static context.
     */
    static void updateTabState(OnlineMusicActivity activity, TextView tab, boolean selected) {
        tab.setSelected(selected);
        tab.setTextColor(activity.getResources().getColor(selected ? R.color.black : R.color.tab_un_select_text_color));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_music;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {

        // Removing the saved support-fragment state keeps the framework from restoring old
        // fragment instances on recreation, so only the fresh fragments built below are used.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }


        WindowUtils.setStatusBarStyle(getWindow(), false);
        WindowUtils.applyStatusBarPadding(findViewById(R.id.status_bar_space));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.main_tab_music);
        toolbar.setNavigationOnClickListener(new TrimOnlineBackClickListener(this, 1));

        // The interstitial is shown only on a fresh start, not when the activity is recreated from
        // saved state.
        if(savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, null);
        }

        viewPager = findViewById(R.id.default_music_viewpager);
        // Titles are added in the same order as fragmentList below. Index i of one list must match
        // index i of the other and the i-th child of tab_layout.
        ArrayList<String> tabList = new ArrayList<>();
        tabList.add(getResources().getString(R.string.categories));
        tabList.add(getResources().getString(R.string.online_popular));
        tabList.add(getResources().getString(R.string.download));
        tabList.add(getResources().getString(R.string.online_favorite));

        allFragment = new AudioListFragment2();
        // Both pages use FavoriteMusicFragment, and only the "type" argument tells them apart: 0
        // for the favourite page, 1 for the download page.
        Bundle enjoyArgs = new Bundle();
        enjoyArgs.putInt("type", 0);
        enjoyFragment = new FavoriteMusicFragment();
        enjoyFragment.setArguments(enjoyArgs);
        Bundle downloadArgs = new Bundle();
        downloadArgs.putInt("type", 1);
        downloadFragment = new FavoriteMusicFragment();
        downloadFragment.setArguments(downloadArgs);
        myFragment = new OnlineCategoryFragment();

        // Page order is categories, popular, download, favourite. So page 2 is downloadFragment
        // and page 3 is enjoyFragment, even though enjoyFragment was built first.
        ArrayList fragmentList = new ArrayList<>();
        fragmentList.add(myFragment);
        fragmentList.add(allFragment);
        fragmentList.add(downloadFragment);
        fragmentList.add(enjoyFragment);

        FragmentTabAdapter mFragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, tabList);
        // Existing page listeners are cleared before the adapter is attached. The new page
        // listener is only added at the end of initView, after the first tab has been marked.
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(mFragmentAdapter);

        tabLayout = contentView.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setOnClickListener(this);
        }
        // Page 0 is shown first, so tab 0 starts selected; this does by hand what updateTabState
        // does with selected set to true.
        TextView tab0 = (TextView) tabLayout.getChildAt(0);
        tab0.setSelected(true);
        tab0.setTextColor(getResources().getColor(R.color.black));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Matches the clicked view against the tab row's children by identity. For example, a click on
     * the third child moves the pager to page 2, the download list; a view that is not a child
     * does nothing.
     */
    public void onClick(View view) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            if (view == tabLayout.getChildAt(i)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped only if something is actually playing on the shared player.
        if (AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy the shared player is paused whatever its state, because the singleton
        // outlives this screen.
        AudioPlayer3.getInstance().pausePlayback();
    }

    /**
     * Turns tab clicks and pager swiping on or off together, so neither path can change the page
     * while disabled.
     */
    public void setTabsEnabled(boolean enabled) {
        for (int i = 0, size = tabLayout.getChildCount(); i < size; i++) {
            tabLayout.getChildAt(i).setClickable(enabled);
        }
        viewPager.setSwipeEnabled(enabled);
    }

    /**
     * Public so other code can read the chosen category. It is null until setCategory is first
     * called.
     */
    public Category category;

    /**
     * allFragment is null until initView has run. The category is still stored so the popular
     * page can read it later.
     */
    public void setCategory(Category category) {
        this.category = category;
        if (allFragment != null) {
            allFragment.updateMostDownloaded();
        }
    }
}
