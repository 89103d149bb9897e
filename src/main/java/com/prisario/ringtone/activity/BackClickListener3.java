/*
 * Routes a view click to AudioRenderActivity's back handling, so the click acts the same as
 * pressing Back.
 */
package com.prisario.ringtone.activity;

import android.view.View;

final class BackClickListener3 implements View.OnClickListener {
    final AudioRenderActivity activity;

    BackClickListener3(AudioRenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
