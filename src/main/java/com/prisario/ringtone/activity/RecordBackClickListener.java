package com.prisario.ringtone.activity;

import android.view.View;

/**
 * Delegates the record toolbar back button to the activity back handler.
 */
final class RecordBackClickListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordBackClickListener(RecordActivity recordActivity) {
        this.activity = recordActivity;
    }

    @Override
    public final void onClick(View view) {
        // Goes through onBackPressed, so the toolbar button and the system back key share one
        // path.
        this.activity.onBackPressed();
    }
}
