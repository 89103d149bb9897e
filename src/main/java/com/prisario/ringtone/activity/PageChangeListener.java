/*
 * Keeps OnlineMusicActivity's custom tab row in step with a ViewPager. On each page selection
 * every tab is first drawn unselected, then the tab at the new position is drawn selected.
 * Selecting page 2 also refreshes the download fragment.
 */
package com.prisario.ringtone.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener(OnlineMusicActivity activity) {
        this.activity = activity;
    }

    final OnlineMusicActivity activity;

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Every direct child of tabLayout is cast to TextView. The row must therefore hold only
        // TextViews, one per page and in page order.
        int count = activity.tabLayout.getChildCount();

        int i;
        for (i = 0; i < count; ++i) {
            TextView tabText = (TextView) activity.tabLayout.getChildAt(i);
            OnlineMusicActivity.updateTabState(this.activity, tabText, false);
        }

        TextView tab = (TextView) activity.tabLayout.getChildAt(position);
        OnlineMusicActivity.updateTabState(this.activity, tab, true);
        if (position == 2) {
            activity.downloadFragment.refreshIfOnlineType();
        }
    }
}
