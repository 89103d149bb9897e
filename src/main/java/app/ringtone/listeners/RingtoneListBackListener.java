/*
 * Click handler that calls the ringtone list activity's onBackPressed, acting like the system back
 * action.
 */
package app.ringtone.listeners;

import android.view.View;

import com.prisario.ringtone.activity.RingtoneListActivity;

public final class RingtoneListBackListener implements View.OnClickListener {
    public final RingtoneListActivity activity;

    public RingtoneListBackListener(RingtoneListActivity ringtoneListActivity) {
        this.activity = ringtoneListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
