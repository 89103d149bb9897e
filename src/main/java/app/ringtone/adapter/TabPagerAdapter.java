/*
 * Serves a fixed list of fragments to a ViewPager, with page titles from an optional parallel
 * title list. When there is no title list, the fragment's simple class name is used instead. Each
 * call to setPrimaryItem records the shown page as a BusThemedFragment, which getPrimaryItem
 * returns. Returning POSITION_NONE makes the pager drop and re-request every page after
 * notifyDataSetChanged.
 */
package app.ringtone.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.volumedialog.BusThemedFragment;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    private List fragments;
    private List titles;
    private BusThemedFragment primaryItem;

    public TabPagerAdapter(FragmentManager fm, List fragments, ArrayList titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }


    // page count
    @Override
    public final int getCount() {
        return this.fragments == null ? 0 : this.fragments.size();
    }

    // item position: always recreate pages
    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE.
        return -2;
    }

    // item at a position
    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    // page title, falls back to the fragment's class name
    @Override
    public final CharSequence getPageTitle(int position) {
        if (this.titles == null) {
            BusThemedFragment fragmentSpinner = (BusThemedFragment) this.fragments.get(position);
            return fragmentSpinner.getClass().getSimpleName();
        }
        return (CharSequence) this.titles.get(position);
    }

    // remembers the primary item
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast requires every page to be a BusThemedFragment, otherwise it throws
        // ClassCastException.
        this.primaryItem = (BusThemedFragment) object;

        super.setPrimaryItem(container, position, object);
    }

    public final BusThemedFragment getPrimaryItem() {
        return primaryItem;
    }
}
