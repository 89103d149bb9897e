/*
 * Sends a click on its view to the mix activity's onBackPressed, so the control behaves like the
 * back key.
 */
package com.prisario.ringtone.activity;

import android.view.View;

final class AudioMixBackListener implements View.OnClickListener {
    final AudioMixActivity activity;

    AudioMixBackListener(AudioMixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
