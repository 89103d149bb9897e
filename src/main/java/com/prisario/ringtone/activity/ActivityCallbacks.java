/*
 * Bridges callbacks from the audio player, a view filter, the trim service, a toolbar menu and a
 * list adapter to whichever activity it was built with. Each callback casts the stored activity to
 * the one type it serves, so it only works for the callbacks that match that activity: merge
 * playback goes to AudioMergeActivity2, cut progress to CompressActivityEx, and menu clicks to
 * ConvertPreviewActivity. Building it with any other activity and calling a mismatched callback
 * throws ClassCastException.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapter.ViewCallback;
import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.lb.library.AndroidUtil;

import app.audio.AudioPlayer3;
import app.audio.PlayerListener;
import app.log.AppLog;
import app.log.TimeUtils2;
import app.log.ViewFilter;

final class ActivityCallbacks implements PlayerListener, ViewFilter, FfmpegServiceWrapper.CutCallback, Toolbar.OnMenuItemClickListener, ViewCallback {
    final AppCompatActivity activity;

    @Override
    public final boolean accept(Object object) {
        // The cast means the filter must only be given View objects. It matches just the view with
        // the audio-list id.
        return ((View) object).getId() == R.id.audio_editor_audio_list;
    }

    public ActivityCallbacks(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaying(boolean state) {
        ((AudioMergeActivity2) this.activity).playPauseButton.setSelected(state);
    }

    @Override
    public final void onProgress(int total, int current) {
        AudioMergeActivity2 mergeActivity = (AudioMergeActivity2) this.activity;
        int duration = mergeActivity.playerController.getDuration();
        int position = mergeActivity.playerController.getPlayPosition(current);
        // Skips moving the seek bar while the user holds it, so a drag in progress is not pulled
        // back by playback ticks. The time labels still update on every tick.
        if(!mergeActivity.mergeSeekBar.isPressed()) {
            mergeActivity.mergeSeekBar.setProgress(position);
        }

        mergeActivity.currentTimeText.setText(TimeUtils2.formatDuration(((long) position)));
        mergeActivity.durationText.setText(TimeUtils2.formatDuration(((long) duration)));
    }

    @Override
    public final void onFinished() {
        AudioMergeActivity2 mergeActivity = (AudioMergeActivity2) this.activity;
        // Resets the bar's range to the full duration and moves it back to the start, so a later
        // replay begins from zero.
        mergeActivity.mergeSeekBar.setMax(mergeActivity.playerController.getDuration());
        mergeActivity.mergeSeekBar.setProgress(0);
        mergeActivity.currentTimeText.setText(TimeUtils2.formatDuration(0L));
        mergeActivity.durationText.setText(TimeUtils2.formatDuration(mergeActivity.playerController.getDuration()));
    }

    @Override
    public final boolean isValidPosition(int position) {
        // Any position from zero upward counts as valid, and negative positions are rejected.
        return position >= 0;
    }

    @Override
    public final void error() {
        CompressActivityEx compressActivity = (CompressActivityEx)this.activity;
        compressActivity.setOperationError();
        boolean logEnabled = AppLog.inCompany;
    }

    @Override
    public final void finish() {
        ((CompressActivityEx)this.activity).setOperationFinish();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean goHome = true;
        AppCompatActivity host = this.activity;
        // Home opens MainActivity with the go_home flag and then ends the preview screen. Output
        // first resets the shared player so nothing keeps playing, and then opens the output list.
        if (item.getItemId() == R.id.menu_home) {
            ConvertPreviewActivity previewActivity = (ConvertPreviewActivity)host;
            Intent intent = new Intent(previewActivity, MainActivity.class);
            intent.putExtra("go_home", goHome);
            previewActivity.startActivity(intent);
            AndroidUtil.end(previewActivity);
        }
        else if (item.getItemId() == R.id.menu_output) {
            AudioPlayer3.getInstance().reset();
            AndroidUtil.start(((ConvertPreviewActivity)host), AudioOutputActivity.class);
        }
        return false;
    }

    @Override
    public final void progress(int progress) {
        ((CompressActivityEx)this.activity).setOperationProgress(progress);
    }
}
