package app.ringtone.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.i0_2;
import androidx.fragment.app.j1_2;
import androidx.fragment.app.p1_2;

import java.util.ArrayList;
import java.util.List;

import app.volumedialog.BusThemedFragment;

/**
 * Serves pages from a fixed fragment list, with optional titles taken position by position.
 */
public final class TabPagerAdapter extends p1_2 {
    private List fragments;
    private List titles;
    private BusThemedFragment primaryItem;

    public TabPagerAdapter(j1_2 fm, List fragments, ArrayList titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }


    // page count
    @Override
    public final int c() {
        // Null fragments means no pages.
        return this.fragments == null ? 0 : this.fragments.size();
    }

    // item position: always recreate pages
    @Override
    public final int d() {
        return -2;
    }

    // item at a position
    @Override
    public final i0_2 o(int position) {
        return (i0_2) fragments.get(position);
    }

    // page title, falls back to the fragment's class name
    @Override
    public final CharSequence e(int position) {
        if (this.titles == null) {
            BusThemedFragment fragmentSpinner = (BusThemedFragment) this.fragments.get(position);
            return fragmentSpinner.getClass().getSimpleName();
        }
        // When titles are given, they need at least one entry per fragment.
        return (CharSequence) this.titles.get(position);
    }

    // remembers the primary item
    @Override
    public final void k(ViewGroup container, int position, Object object) {
        // Every page object must be a BusThemedFragment. It is stored before the superclass call
        // runs.
        this.primaryItem = (BusThemedFragment) object;

        super.k(container, position, object);
    }

    /**
     * Returns null until the first primary item has been set.
     */
    public final BusThemedFragment getPrimaryItem() {
        return primaryItem;
    }
}
