package app.ringtone2;

import android.app.Activity;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.TrimActivityEx;
import com.prisario.ringtone.entity.RecorderFile;

import java.io.File;

import app.log.AppLog;
import app.log.ToastUtils;

/**
 * Runnable handed to the ad helper. It checks that the recorder video still exists and is at least
 * 100 ms long. It then picks an unused output path in the same folder and opens TrimActivityEx
 * with the source path, output path, duration and tag. Either failed check shows a toast instead.
 */
final class VideoTrimTask implements Runnable {

    final Activity activity;
    final RecorderFile recorderFile;
    final String tag;

    VideoTrimTask(Activity activity, RecorderFile recorderFile) {
        this.activity = activity;
        this.recorderFile = recorderFile;
        tag = "";
    }

    @Override
    public void run() {
        Activity act = activity;
        String t = tag;
        RecorderFile rf = recorderFile;
        File src = new File(rf.getPath());
        int msg;
        // The file and duration are checked again here, because the file may have changed while
        // the ad was showing.
        if (!src.exists()) {
            msg = R.string.video_file_path_error;
        } else if (rf.getDuration() < 100) {
            msg = R.string.vt_cut_video_min_time;
        } else {
            String parent = new File(rf.getPath()).getParent();
            String filename = rf.getName();
            if (filename.contains("")) {
                int idx = filename.indexOf("");
                if (idx != 0) filename = filename.substring(0, idx);
            }
            // Counter starts at 1 and grows until a path that does not exist is found, so an
            // existing file is never overwritten.
            int counter = 1;
            File out;
            String path;
            // find the first output path that does not exist yet
            for (;;) {
                path = parent + "/" + filename + "" + counter + "";
                out = new File(path);
                if (!out.exists()) break;
                counter++;
            }
            AppLog.logDebug("", "视频裁剪保存地址 = " + path);
            TrimActivityEx.launch(act, rf.getPath(), path, rf.getDuration(), t);
            // Returning here skips the error toast, which runs only when a check failed and msg
            // was set.
            return;
        }
        ToastUtils.showShortToast(act, msg);
    }
}
