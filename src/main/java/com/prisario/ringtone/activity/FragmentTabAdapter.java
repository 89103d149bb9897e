package com.prisario.ringtone.activity;

import androidx.fragment.app.i0_2;
import androidx.fragment.app.j1_2;
import androidx.fragment.app.p1_2;

import java.util.ArrayList;
import java.util.List;

final class FragmentTabAdapter extends p1_2 {
    private List fragments;
    private List titles;

    @Override
    public final int c() {
        // With no fragment list this returns 0.
        return this.fragments == null ? 0 : fragments.size();
    }

    @Override
    public final int d() {
        return -2;
    }

    @Override
    public final CharSequence e(int i) {
        // Without titles, the fragment's simple class name is used. Otherwise titles needs at
        // least as many entries as fragments.
        return this.titles == null ? ((i0_2) this.fragments.get(i)).getClass().getSimpleName() : (CharSequence) titles.get(i);
    }

    @Override
    public final i0_2 o(int i) {
        return (i0_2) fragments.get(i);
    }

    /**
     * Both lists are kept by reference, so later changes to them show through here.
     */
    public FragmentTabAdapter(j1_2 fragmentManager, ArrayList fragments, ArrayList titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }
}
