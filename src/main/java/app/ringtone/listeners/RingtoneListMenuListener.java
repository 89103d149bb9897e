/*
 * Toolbar menu handler that exits the ringtone list activity through its static exitActivity for
 * any item, whatever its id. It returns true to mark the click consumed.
 */
package app.ringtone.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.prisario.ringtone.activity.RingtoneListActivity;

public final class RingtoneListMenuListener implements Toolbar.OnMenuItemClickListener {
    public final RingtoneListActivity activity;

    public RingtoneListMenuListener(RingtoneListActivity ringtoneListActivity) {
        this.activity = ringtoneListActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        RingtoneListActivity.exitActivity(this.activity);
        return true;
    }
}
