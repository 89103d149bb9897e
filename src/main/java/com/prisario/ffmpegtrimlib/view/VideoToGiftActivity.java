/*
 * Opens a trim screen for one or more videos and turns the chosen range of the first video into a
 * GIF with ffmpeg. The static getIntent and openVideoToGift overloads only build and launch the
 * intent. doOperation shows the merge progress window and queues a conversion task. The task's
 * finish, error and progress callbacks go to the base class's setOperation methods.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.log.AppLog;

import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.ffmpeg.VideoEditManager;

import java.util.ArrayList;

public class VideoToGiftActivity extends TrimActivity {

    /**
     * The single path is wrapped in a one-element list, so both overloads write the same extras:
     * the source list, the result path, and maxLength under origin_total_time.
     */
    public static Intent getIntent(Context context, String videoPath, String resultPath, long maxLength) {
        Intent intent = new Intent(context, VideoToGiftActivity.class);
        ArrayList<String> originalList = new ArrayList<>();
        originalList.add(videoPath);
        intent.putStringArrayListExtra("origin_path_list", originalList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", maxLength);
        return intent;
    }

    public static Intent getIntent(Context context, ArrayList<String> videoPathList, String resultPath, long maxLength) {
        Intent intent = new Intent(context, VideoToGiftActivity.class);
        intent.putStringArrayListExtra("origin_path_list", videoPathList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", maxLength);
        return intent;
    }

    /**
     * The Activity overloads launch with startActivityForResult and reqCode; the Context overloads
     * below start the activity without asking for a result.
     */
    public static void openVideoToGift(Activity activity, String videoPath, String resultPath, long maxLength, int reqCode) {
        activity.startActivityForResult(getIntent(activity, videoPath, resultPath, maxLength), reqCode);
    }

    public static void openVideoToGift(Activity activity, ArrayList<String> videoPathList, String resultPath, long maxLength, int reqCode) {
        activity.startActivityForResult(getIntent(activity, videoPathList, resultPath, maxLength), reqCode);
    }

    public static void openVideoToGift(Context context, String videoPath, String resultPath, long maxLength) {
        context.startActivity(getIntent(context, videoPath, resultPath, maxLength));
    }

    public static void openVideoToGift(Context context, ArrayList<String> videoPathList, String resultPath, long maxLength) {
        context.startActivity(getIntent(context, videoPathList, resultPath, maxLength));
    }


    @Override
    public void doOperation() {
        showMergePopWindow();
        // Only the first source path is converted, starting at the trim view's range start.
        videoToGif(mOriginalPathList.get(0), mVideoTrimView.getMinRange());
    }

    public void videoToGif(String sourcePath, long startTimeMs) {
        // Length of the selected range; for example, range 2000 to 7000 gives 5000, which is
        // passed to the service as an int.
        long duration = mVideoTrimView.getMaxRange() - mVideoTrimView.getMinRange();
        FfmpegServiceWrapper.get().checkService();
        // video2Gif is given the range start and the range end, not the duration.
        FfmpegServiceWrapper.get().exeCuteTask(new BackgroundTask(VideoEditManager.video2Gif(sourcePath, mResultPath, startTimeMs, mVideoTrimView.getMaxRange(), false, null)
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

}
