/*
 * Handles VideoDirFragment's show-all click. When the fragment has a pickerCallback, it passes the
 * callback MediaScanManager's whole bucket map and its bucket name list, with the localized "all"
 * label in place of a single group's name. The click is ignored when no pickerCallback is set.
 */
package app.activity;

import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.DialogCallback;
import media.scan.MediaScanManager;

final class ShowAllClickListener implements View.OnClickListener {
    final VideoDirFragment owner;

    ShowAllClickListener(VideoDirFragment videoDirFragment) {
        this.owner = videoDirFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoDirFragment fragment = this.owner;
        if (fragment.pickerCallback != null) {
            DialogCallback callback = fragment.pickerCallback;
            CopyOnWriteArrayList bucketNames = MediaScanManager.getInstance().getBucketNames();
            callback.populateValues(MediaScanManager.getInstance().getBucketMap(), bucketNames, fragment.getResources().getString(R.string.all));
        }
    }
}
