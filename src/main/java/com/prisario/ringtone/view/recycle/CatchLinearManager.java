/*
 * Vertical, non-reversed LinearLayoutManager that catches any exception thrown while laying out
 * children, so it does not reach the RecyclerView.
 */
package com.prisario.ringtone.view.recycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CatchLinearManager extends LinearLayoutManager {
    public CatchLinearManager(Context context) {
        // The single-argument form fixes the orientation to vertical with no reverse layout.
        super(context, RecyclerView.VERTICAL, false);
    }

    public CatchLinearManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any Exception is dropped without logging; Errors still propagate.
            super.onLayoutChildren(recycler, state);
        } catch (Exception ignored) {
        }
    }
}
