package com.prisario.ringtone.activity;

/** Posted by the recorder screen once a recording starts; type 2 widens the duration text. */
public final class RecordStartRunnable implements Runnable {
    private final RecordActivity activity;
    private final int type;

    public RecordStartRunnable(RecordActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 2) {
            RecordActivity.widenDurationView(activity);
        }
    }
}
