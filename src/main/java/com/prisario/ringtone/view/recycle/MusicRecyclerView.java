/*
 * RecyclerView that turns off change animations on its default animator when that animator is a
 * SimpleItemAnimator. It keeps one RecyclerDataObserver registered on the current adapter. Each
 * setAdapter call takes the observer off the old adapter and puts it on the new one.
 */
package com.prisario.ringtone.view.recycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class MusicRecyclerView extends RecyclerView {
    /**
     * Always 0 once the class is loaded; RecyclerDataObserver reads it.
     */
    public static final int INITIAL_VALUE; // 初始值常量
    /**
     * Created once per view and reused for every adapter, so unregistering always finds the same
     * instance.
     */
    private final RecyclerView.AdapterDataObserver dataObserver; // 数据观察者

    public MusicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataObserver = new RecyclerDataObserver(this);
        RecyclerView.ItemAnimator animator = getItemAnimator();
        // This applies only when the default animator is a SimpleItemAnimator.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    public MusicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dataObserver = new RecyclerDataObserver(this);
        RecyclerView.ItemAnimator animator = getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public final void setAdapter(RecyclerView.Adapter newAdapter) {
        // The old adapter is read before super.setAdapter replaces it; after that it could no
        // longer be found to unregister from.
        RecyclerView.Adapter oldAdapter = getAdapter();
        RecyclerView.AdapterDataObserver observer = dataObserver;

        if (oldAdapter != null) {
            // Unregistering stops a replaced adapter from calling back into this view.
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(newAdapter);
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(observer);
        }
    }

    static {
        INITIAL_VALUE = 0; // 定义初始值
    }
}
