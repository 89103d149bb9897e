/*
 * Routes a toolbar back click to one of three activities, chosen by an index fixed at
 * construction: 0 calls back on AudioSelectActivity, 1 on OnlineCategoryActivity, and any other
 * value sends a WelcomeActivity to the main screen.
 */
package com.prisario.ringtone.activity;

import android.view.View;

import com.prisario.ringtone.activity.base.BaseActivity;

final class ActivityBackClickListener implements View.OnClickListener {
    public final int index;
    final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        // The stored activity must be the type that matches the index, or the cast throws
        // ClassCastException on click.
        switch (this.index) {
            case 0:
                ((AudioSelectActivity) this.activity).onBackPressed();
                return;
            case 1:
                ((OnlineCategoryActivity) this.activity).onBackPressed();
                return;
            default:
                WelcomeActivity.goToMain((WelcomeActivity) this.activity);
                return;
        }
    }

    public ActivityBackClickListener(BaseActivity baseActivity, int i) {
        this.index = i;
        this.activity = baseActivity;
    }
}
