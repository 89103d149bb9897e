/*
 * Click listener that sends any click on its view to the activity's onBackPressed, so the view
 * acts like the system back key.
 */
package com.prisario.ringtone.view;

import android.view.View;

import com.prisario.ringtone.activity.base.BaseActivity;

final class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
