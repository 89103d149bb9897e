/*
 * Shows the output folder as two tabs of AudioOutputFragment, audio (type 0) and recordings (type
 * 1), with the Intent's outType picking the first page. A selectMode flag switches the toolbar
 * between the normal and selected menus, locks tab clicks and swiping, and is pushed to the
 * current page, which receives the delete and share actions. Back leaves selection mode first and
 * otherwise returns to MainActivity. Playback on the shared AudioPlayer3 is stopped when the
 * screen pauses and paused when it is destroyed.
 */
package com.prisario.ringtone.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.google.android.material.tabs.TabLayout;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.view.AudioMixerViewPager;
import com.prisario.ringtone.view.MyTabLayout;
import com.lb.library.AndroidUtil;

import app.activity.AudioOutputFragment;
import app.thread.ThreadPools;
import app.config.PermissionUtil;
import app.audio.AudioPlayer3;
import app.ringtone.adapter.TabPagerAdapter;
import app.ringtone.listeners.AudioOutputBackListener;
import app.ringtone.listeners.AudioOutputInitRunnable;
import app.ringtone.util.AdManager;
import app.log.ViewUtils;
import app.log.WindowUtils;
import app.volumedialog.BusThemedFragment;

import java.util.ArrayList;

public class AudioOutputActivity extends BaseActivity
        implements Toolbar.OnMenuItemClickListener, TabLayout.OnTabSelectedListener {

    private TabPagerAdapter pagerAdapter;
    private ArrayList fragmentList;
    /**
     * Page shown first, from the Intent's outType extra; 0 is audio and 1 recordings, matching
     * fragmentList order.
     */
    private int outType;
    public static final int DEFAULT_TYPE = 0;
    /**
     * Read by updateToolbar, updateTabClickable and the menu helpers, so change it through
     * enterSelectMode, exitSelectMode or back.
     */
    private boolean selectMode = false;
    private AudioMixerViewPager pager;
    MyTabLayout tabLayout;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_output_folder;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (getIntent() != null) {
            outType = getIntent().getIntExtra("outType", DEFAULT_TYPE);
        }
        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));
        toolbar = view.findViewById(R.id.toolbar);
        // Called before pagerAdapter exists, so it sets the title and back icon but returns before
        // inflating the normal menu.
        updateToolbar();
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitle(R.string.main_tab_outputfolder);
        toolbar.setNavigationOnClickListener(new AudioOutputBackListener(this));
        fragmentList = new ArrayList(2);
        AudioOutputFragment audioFragment = new AudioOutputFragment();
        Bundle audioArgs = new Bundle();
        audioArgs.putInt("type", 0);
        audioFragment.setArguments(audioArgs);
        fragmentList.add(audioFragment);
        AudioOutputFragment recordFragment = new AudioOutputFragment();
        Bundle recordArgs = new Bundle();
        recordArgs.putInt("type", 1);
        recordFragment.setArguments(recordArgs);
        fragmentList.add(recordFragment);

        ArrayList titleList = new ArrayList(2);
        titleList.add(getString(R.string.audio));
        titleList.add(getString(R.string.record));

        pager = (AudioMixerViewPager) view.findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        pager.setAdapter(pagerAdapter);

        tabLayout = (MyTabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(pager);
        // The index must be 0 or 1 to match one of the two pages.
        pager.setCurrentItem(outType);
        ViewUtils.runBeforeDraw(tabLayout, new ActivityTask(this, 0));
        // The interstitial shows only on a fresh start, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, null);
        }
    }

    private void updateTabClickable() {
        // Takes the TabLayout's first child as the strip holding one view per tab. Tab clicks and
        // swiping are turned off while selecting, so the page being selected stays the adapter's
        // primary item.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (null != tabView) {
                tabView.setClickable(!selectMode);
            }
        }
        pager.setSwipeEnabled(!selectMode);
    }

    public void refreshMenu() {
        // Lets the current page rebuild the toolbar menu.
        pagerAdapter.getPrimaryItem()
                .onCreateOptionsMenu(this.toolbar.getMenu(), this.getMenuInflater());
    }

    @Override
    public void onBackPressed() {
        // In selection mode back clears the page's selection and turns its select mode off instead
        // of leaving.
        if (selectMode) {
            selectMode = false;
            ((AudioOutputFragment) pagerAdapter.getPrimaryItem()).clearSelection();
            ((AudioOutputFragment) pagerAdapter.getPrimaryItem()).setSelectMode(selectMode);
            updateToolbar();
            updateTabClickable();
        } else {
            // Before leaving, AudioOutputInitRunnable runs on the shared thread pool, then
            // MainActivity is started as this one ends.
            ThreadPools.getExecutor().execute(new AudioOutputInitRunnable());
            AndroidUtil.start(this, MainActivity.class);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        // The tab index matches fragmentList order, and the newly selected page fills the toolbar
        // menu.
        BusThemedFragment fragment = (BusThemedFragment) fragmentList.get(index);
        fragment.onCreateOptionsMenu(toolbar.getMenu(), getMenuInflater());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer3.getInstance().pausePlayback();
    }

    public void refreshSelection() {
        // Deletion of the selected items is only forwarded while selecting.
        if (selectMode) {
            ((AudioOutputFragment) pagerAdapter.getPrimaryItem()).deleteSelected();
        }
    }

    public AudioOutputFragment getCurrentFragment() {
        return (AudioOutputFragment) pagerAdapter.getPrimaryItem();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Delete calls the page's showInfoDialog only when PermissionUtil allows; every click is
        // reported as handled.
        int menuId = item.getItemId();
        switch (menuId) {
            case R.id.menu_select:
                enterSelectMode();
                break;
            case R.id.menu_delete:
                if (PermissionUtil.isAvailable()) {
                    ((AudioOutputFragment) pagerAdapter.getPrimaryItem()).showInfoDialog();
                }
                break;
            case R.id.menu_share:
                ((AudioOutputFragment) pagerAdapter.getPrimaryItem()).shareSelected();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().stopPlayback();
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void updateToolbar() {
        // The menu is cleared first so inflating never stacks items; selection mode starts its
        // title at 0 selected.
        toolbar.getMenu().clear();
        if (selectMode) {
            toolbar.setTitle("0 " + getString(R.string.selectd));
            toolbar.setNavigationIcon(R.drawable.vector_search_clear);
            toolbar.inflateMenu(R.menu.menu_activity_audio_output_selected);
        } else {
            toolbar.setTitle(R.string.main_tab_outputfolder);
            toolbar.setNavigationIcon(R.drawable.vector_menu_back);
            if (pagerAdapter == null) {
                return;
            }
            toolbar.inflateMenu(R.menu.menu_activity_audio_output_normal);
        }
    }

    public void enterSelectMode() {
        selectMode = true;
        updateToolbar();
        updateTabClickable();
        ((AudioOutputFragment) pagerAdapter.getPrimaryItem()).setSelectMode(selectMode);
    }

    public void exitSelectMode(boolean isAll) {
        // Resets the toolbar and re-enables tabs and swiping.
        selectMode = false;
        updateToolbar();
        updateTabClickable();
    }

    public void updateSelectedCount(int count) {
        // The title count only changes while selecting, e.g. 3 shows "3 " plus the selected label.
        if (selectMode) {
            toolbar.setTitle(count + " " + getString(R.string.selectd));
        }
    }
}
