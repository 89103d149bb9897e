/*
 * Opens a trim screen and extracts the audio of the chosen range of the first video into an MP3
 * with ffmpeg. doOperation passes the first path and the range start to videoToGif. videoToGif
 * checks for an audio stream, shows the progress window and queues an extractAudioMp3 task. The
 * task's callbacks go to the base class's setOperation methods. The static getIntent and
 * openVideoToMp3 overloads build and launch the activity with its source list, result path and
 * maximum length.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.log.AppLog;
import app.log.ToastUtils;

import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.ffmpeg.VideoEditManager;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;

import java.util.ArrayList;

public class VideoToMp3Activity extends TrimActivity {

    @Override
    public void doOperation() {
        // Only the first path in the list is processed, starting at the trim view's range start.
        videoToGif(mOriginalPathList.get(0), mVideoTrimView.getMinRange());
    }

    public void videoToGif(String sourcePath, long startTimeMs) {
        // Without audio, the user gets a toast and nothing else happens: no window is shown and no
        // task is queued.
        if (!FfmpegUtil.checkExistAudio(sourcePath)) {
            ToastUtils.showToast(VideoToMp3Activity.this, 0, "File not contain audio");
            return;
        }
        showMergePopWindow();
        // Length of the selected range; for example, range 3000 to 9000 gives 6000, which is
        // passed to the service as an int.
        long duration = mVideoTrimView.getMaxRange() - mVideoTrimView.getMinRange();
        FfmpegServiceWrapper.get().checkService();
        // extractAudioMp3 is given the range start and the range end, not the duration, and writes
        // to mResultPath.
        FfmpegServiceWrapper.get().exeCuteTask(new BackgroundTask(VideoEditManager.extractAudioMp3(sourcePath, mResultPath, startTimeMs, mVideoTrimView.getMaxRange(), false, null)
                , FfmpegTaskType.COMMON_TASK), (int) duration, new FfmpegServiceWrapper.CutCallback() {
            @Override
            public void finish() {
                setOperationFinish();
            }

            @Override
            public void error() {
                setOperationError();
                boolean inCompany = AppLog.inCompany;
            }

            @Override
            public void progress(int progress) {
                setOperationProgress(progress);
            }
        });
    }

    /**
     * The single path is wrapped in a one-element list, so both overloads write the same extras:
     * the source list, the result path, and maxLength under origin_total_time.
     */
    public static Intent getIntent(Context context, String videoPath, String resultPath, long maxLength) {
        Intent intent = new Intent(context, VideoToMp3Activity.class);
        ArrayList<String> originalList = new ArrayList<>();
        originalList.add(videoPath);
        intent.putStringArrayListExtra("origin_path_list", originalList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", maxLength);
        return intent;
    }

    public static Intent getIntent(Context context, ArrayList<String> videoPathList, String resultPath, long maxLength) {
        Intent intent = new Intent(context, VideoToMp3Activity.class);
        intent.putStringArrayListExtra("origin_path_list", videoPathList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", maxLength);
        return intent;
    }

    /**
     * The Activity overloads launch with startActivityForResult and reqCode; the Context overloads
     * below start the activity without asking for a result.
     */
    public static void openVideoToMp3(Activity activity, String videoPath, String resultPath, long maxLength, int reqCode) {
        activity.startActivityForResult(getIntent(activity, videoPath, resultPath, maxLength), reqCode);
    }

    public static void openVideoToMp3(Activity activity, ArrayList<String> videoPathList, String resultPath, long maxLength, int reqCode) {
        activity.startActivityForResult(getIntent(activity, videoPathList, resultPath, maxLength), reqCode);
    }

    public static void openVideoToMp3(Context context, String videoPath, String resultPath, long maxLength) {
        context.startActivity(getIntent(context, videoPath, resultPath, maxLength));
    }

    public static void openVideoToMp3(Context context, ArrayList<String> videoPathList, String resultPath, long maxLength) {
        context.startActivity(getIntent(context, videoPathList, resultPath, maxLength));
    }

}
