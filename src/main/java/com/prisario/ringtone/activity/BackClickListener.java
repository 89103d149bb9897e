package com.prisario.ringtone.activity;

import android.view.View;

import com.prisario.ringtone.activity.base.BaseActivity;

/**
 * Sends the toolbar's back click through onBackPressed, the same path as the back key.
 */
final class BackClickListener implements View.OnClickListener {
    public final int type;
    final BaseActivity activity;

    BackClickListener(BaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
