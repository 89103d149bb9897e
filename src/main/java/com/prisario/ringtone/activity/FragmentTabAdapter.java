/*
 * Backs a ViewPager with a fixed list of fragments and optional tab titles given at construction.
 */
package com.prisario.ringtone.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

final class FragmentTabAdapter extends FragmentPagerAdapter {
    private List fragments;
    private List titles;

    @Override
    public final int getCount() {
        // A null fragment list shows no pages.
        return this.fragments == null ? 0 : fragments.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page counts as changed on
        // notifyDataSetChanged and is rebuilt.
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // With no titles list, the tab shows the fragment's class simple name.
        return this.titles == null ? ((Fragment) this.fragments.get(i)).getClass().getSimpleName() : (CharSequence) titles.get(i);
    }

    @Override
    public final Fragment getItem(int i) {
        return (Fragment) fragments.get(i);
    }

    public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList fragments, ArrayList titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }
}
