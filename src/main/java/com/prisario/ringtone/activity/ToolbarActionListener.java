/*
 * Serves two screens with one class. The menu handler assumes the activity is an
 * AudioPreviewActivity, and the item click handler assumes a SelectVideoActivity, so each handler
 * must only be registered on the matching screen. The menu can return to MainActivity with a
 * go_home flag or open the output list. A delete click removes the item at the clicked position
 * and refreshes the fragments that show the list.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import app.ringtone.adapter.OnItemClickListener;
import app.activity.VideoDirFragment;
import app.activity.VideoFileFragment;

final class ToolbarActionListener implements Toolbar.OnMenuItemClickListener, OnItemClickListener {
    final BaseActivity activity;

    public ToolbarActionListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        BaseActivity baseActivity = activity;
        AudioPreviewActivity audioPreviewActivity;
        // Home starts MainActivity with go_home set to true, then ends this preview.
        if (item.getItemId() == R.id.menu_home) {
            audioPreviewActivity = (AudioPreviewActivity) baseActivity;
            Intent intent = new Intent(audioPreviewActivity, MainActivity.class);
            intent.putExtra("go_home", true);
            audioPreviewActivity.startActivity(intent);
            AndroidUtil.end(audioPreviewActivity);
        } else if (item.getItemId() == R.id.menu_output) {
            audioPreviewActivity = (AudioPreviewActivity) baseActivity;
            // An audio of category 4 opens the output screen with outType 1. Any other category
            // opens it with no extras.
            if (audioPreviewActivity.audio.getCategory() == 4) {
                Intent intent = new Intent(audioPreviewActivity, AudioOutputActivity.class);
                intent.putExtra("outType", 1);
                audioPreviewActivity.startActivity(intent);
            } else {
                AndroidUtil.start(audioPreviewActivity, AudioOutputActivity.class);
            }
        }

        // Returns true for every item, including ids not handled above, so each menu click counts
        // as handled.
        return true;
    }

    @Override
    public final void onItemClick(int position, View v) {
        // Only clicks on the delete icon act; clicks on other views in the item are ignored.
        if (v.getId() == R.id.delete_img) {
            BaseActivity selectVideoActivity = activity;
            ((SelectVideoActivity) selectVideoActivity).removeItemAt(position);
            SelectVideoActivity activity1 = (SelectVideoActivity) selectVideoActivity;
            Fragment mainFragment =
                    activity1.getSupportFragmentManager().findFragmentById(R.id.container);
            // Each fragment is refreshed only if it is present and of the expected type. The
            // container is checked for a VideoFileFragment and fragment_menu for a
            // VideoDirFragment.
            if (mainFragment instanceof VideoFileFragment) {
                ((VideoFileFragment) mainFragment).refresh();
            }

            Fragment drawerFragment =
                    activity1.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
            if (drawerFragment instanceof VideoDirFragment) {
                ((VideoDirFragment) drawerFragment).onDataChanged();
            }
        }
    }
}
