/*
 * Runnable whose action depends on type: 0 focuses the search field of a SearchActivity and opens
 * the soft keyboard for it, and any other value hands a WelcomeActivity to
 * WelcomeActivity.goToMain. The activity passed in must be the class that the type expects, or the
 * cast in run throws.
 */
package com.prisario.ringtone.activity;

import com.prisario.ringtone.activity.base.BaseActivity;

import app.log.ScreenUtils;

final class DelayedActionRunnable implements Runnable
{
    public final int type;
    final BaseActivity activity;

    @Override
    public final void run()
    {
        int type = this.type;
        BaseActivity baseActivity = this.activity;
        switch (type)
        {
            case 0:
                SearchActivity activity = (SearchActivity) baseActivity;
                activity.searchView.getSearchEdit().requestFocus();
                ScreenUtils.showSoftInput(activity.searchView.getSearchEdit(), activity);
                break;
            default:
                WelcomeActivity.goToMain((WelcomeActivity) baseActivity);
                break;
        }
    }

    public DelayedActionRunnable(BaseActivity baseActivity, int i)
    {
        this.type = i;
        this.activity = baseActivity;
    }
}
