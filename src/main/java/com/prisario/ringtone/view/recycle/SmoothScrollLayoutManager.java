/*
 * Grid layout manager that prints and then drops exceptions from child layout. It also replaces
 * smooth scrolling with FixedSpeedSmoothScroller, so scroll speed is a fixed time per inch.
 */
package com.prisario.ringtone.view.recycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends GridLayoutManager {
    public SmoothScrollLayoutManager(Context context) {
        // Span count 4 with the default vertical orientation.
        super(context, 4);
    }

    public SmoothScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The exception goes to standard error and is dropped, so a failed layout pass does
            // not reach the RecyclerView.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace(); // 打印异常堆栈
        }
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // 创建自定义的 SmoothScroller
        RecyclerView.SmoothScroller smoothScroller = new FixedSpeedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        // startSmoothScroll hands the scroller to the attached RecyclerView, which drives it
        // toward the target position.
        startSmoothScroll(smoothScroller);
    }
}
