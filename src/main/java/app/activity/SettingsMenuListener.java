/*
 * Handles the library toolbar menu and opens SettingActivity for the settings item when
 * PermissionUtil.isGranted() holds.
 */
package app.activity;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.SettingActivity;
import com.lb.library.AndroidUtil;

import app.config.PermissionUtil;

 final class SettingsMenuListener implements Toolbar.OnMenuItemClickListener {
    final LibraryFragment libraryFragment;

    SettingsMenuListener(LibraryFragment libraryFragment) {
        this.libraryFragment = libraryFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Any other item returns false, so it stays unhandled here.
        if (menuItem.getItemId() != R.id.menu_settings) {
            return false;
        }
        if (PermissionUtil.isGranted()) {
            AndroidUtil.start(this.libraryFragment.activity, SettingActivity.class);
        }
        // The settings item counts as handled even when permission blocks the launch.
        return true;
    }
}
