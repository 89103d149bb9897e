package com.prisario.ringtone.activity;

import android.widget.TextView;

/**
 * Shows the selected-video count on the activity and enables its next button only when the count
 * is not zero.
 */
final class UpdateCountTask implements Runnable {
    final int count;
    final SelectVideoActivity activity;

    UpdateCountTask(SelectVideoActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void run() {
        TextView numText = this.activity.numText;
        int count = this.count;
        String videoCountMsg = String.valueOf(count);
        numText.setText(videoCountMsg);
        boolean enableNext = count != 0;
        this.activity.nextButton.setEnabled(enableNext);
    }
}
