/*
 * Routes a toolbar back click by an index fixed at construction: 0 calls back on
 * AudioSelectForTrimActivity, and any other value calls it on OnlineMusicActivity.
 */
package com.prisario.ringtone.activity;

import android.view.View;

import com.prisario.ringtone.activity.base.BaseActivity;

final class TrimOnlineBackClickListener implements View.OnClickListener {
    public final int index;
    final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        // The stored activity must match the index, or the cast throws on click.
        switch (this.index) {
            case 0:
                ((AudioSelectForTrimActivity) this.activity).onBackPressed();
                return;
            default:
                ((OnlineMusicActivity) this.activity).onBackPressed();
                return;
        }
    }

    public TrimOnlineBackClickListener(BaseActivity baseActivity, int i) {
        this.index = i;
        this.activity = baseActivity;
    }
}
