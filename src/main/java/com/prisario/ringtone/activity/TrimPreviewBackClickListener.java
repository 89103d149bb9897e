/*
 * Routes a toolbar back click by an index fixed at construction: 0 calls back on
 * AudioTrimActivity, and any other value calls it on ConvertPreviewActivity.
 */
package com.prisario.ringtone.activity;

import android.view.View;

import com.prisario.ringtone.activity.base.BaseActivity;

final class TrimPreviewBackClickListener implements View.OnClickListener {
    public final int index;
    final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        // The stored activity must match the index, or the cast throws on click.
        switch (this.index) {
            case 0:
                ((AudioTrimActivity) this.activity).onBackPressed();
                return;
            default:
                ((ConvertPreviewActivity) this.activity).onBackPressed();
                return;
        }
    }

    public TrimPreviewBackClickListener(BaseActivity baseActivity, int i) {
        this.index = i;
        this.activity = baseActivity;
    }
}
