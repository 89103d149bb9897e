package com.prisario.ringtone.activity;

import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.tabs.TabLayout;
import com.prisario.ringtone.activity.base.BaseActivity;

import app.ringtone.util.RingtoneUtils;

/**
 * Runnable whose type picks the job. 0 strips tab tooltips on an AudioOutputActivity, and any
 * other value drives the recording-time ticker on a RecordActivity. The activity must be of the
 * matching class or the cast fails.
 */
final class ActivityTask implements Runnable {
    public final int type;

    public ActivityTask(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    final BaseActivity activity;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // Removes the long-press tooltip from every tab
                TabLayout layout = ((AudioOutputActivity) activity).tabLayout;
                for (int i = 0; i < layout.getTabCount(); i++) {
                    TabLayout.Tab tab = layout.getTabAt(i);
                    if (tab != null) {
                        TooltipCompat.setTooltipText(tab.view, null);
                    }
                }
                break;
            }
            default: {
                // Advances the shown recording time by 10 ms per tick, for at most ten ticks
                RecordActivity recordActivity = (RecordActivity) activity;
                if (recordActivity.position < 10 && recordActivity.isRecording) {
                    String time = RingtoneUtils.formatTime(recordActivity.duration += 10);
                    recordActivity.durationText.setText(time);
                    recordActivity.position++;
                    // Reposts itself, so one post keeps ticking every 10 ms until position
                    // reaches 10 or isRecording turns false. From position 0 that is ten ticks
                    // adding 100 ms.
                    recordActivity.handler.postDelayed(this, 10L);
                }
                break;
            }
        }
    }
}
