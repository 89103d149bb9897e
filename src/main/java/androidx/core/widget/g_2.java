package androidx.core.widget;

import com.prisario.ringtone.activity.RecordActivity;

/** Posted by the recorder screen once a recording starts; type 2 widens the duration text. */
public final class g_2 implements Runnable {
    private final RecordActivity activity;
    private final int type;

    public g_2(RecordActivity activity, int type) {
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
