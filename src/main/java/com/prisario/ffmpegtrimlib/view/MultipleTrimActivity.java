/*
 * Cuts one continuous time range out of a list of clips played end to end and writes the result to
 * mResultPath. The static openMultipleTrim and getIntent helpers pack the source paths, result
 * path and total time into an Intent. trimMultipleVideo maps the trim view's min and max range
 * onto clip indices and clip-local offsets. A range inside one clip goes to trimSingleVideo. A
 * range that spans clips becomes a list of VideoCuts concatenated through FfmpegServiceWrapper,
 * whose callbacks report progress, finish or error.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisario.ffmpegtrimlib.ffmpeg.ConcatTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.ListUtil;

import app.log.AppLog;
import app.ringtone.FileUtils;

/**
 * Relies on inherited state: mOriginalPathList and mDurationList are indexed in parallel, and
 * mVideoTrimView's range is in the same unit as the durations, since it is offset by them.
 */
public class MultipleTrimActivity extends TrimActivity {

    @Override
    public void doOperation() {
        // Shows the merge pop window before the trim starts, because the trim may run
        // asynchronously and report back through callbacks.
        showMergePopWindow();
        trimMultipleVideo();
    }

    /**
     * 把时间分段
     */
    public void trimMultipleVideo() {
        // Holds the number of paths, not durations, and mDurationList needs at least this many
        // entries for get(i) to succeed.
        final int durationList = ListUtil.size(mOriginalPathList);
        int startIndex = -1;
        int endIndex = -1;
        long totalDuration = 0;
        // Sums clip end times. startIndex is the first clip whose end passes the min range, or the
        // next clip when an end lands exactly on it. endIndex is the first clip whose end reaches
        // the max range. Example: durations 5000, 3000 and 4000 with range 4000..9000 give ends
        // 5000, 8000 and 12000, so startIndex is 0 and endIndex is 2.
        for (int i = 0; i < durationList; i++) {
            totalDuration += mDurationList.get(i);
            if (totalDuration > mVideoTrimView.getMinRange()) {
                if (startIndex == -1) {
                    startIndex = i;
                }
                if (totalDuration >= mVideoTrimView.getMaxRange()) {
                    endIndex = i;
                }
            } else if (totalDuration == mVideoTrimView.getMinRange()) {
                if (startIndex == -1) {
                    startIndex = i + 1;
                }
            }
            if (startIndex != -1 && endIndex != -1) {
                break;
            }
        }
        // Both bounds fall in one clip, so subtracting earlier clips gives the local offset: range
        // 6000..7000 over the clips above yields clip 1 at offset 1000.
        if (startIndex == endIndex) {
            long start = mVideoTrimView.getMinRange();
            int curIndex = 0;
            while (curIndex < startIndex) {
                start -= (long) mDurationList.get(curIndex);
                curIndex++;
            }
            trimSingleVideo(mOriginalPathList.get(startIndex), start);
            return;
        }
        List<ConcatTask.VideoCut> videoCuts = new ArrayList<>();
        // The first cut runs from the local start to the end of its clip, which is offset 4000 for
        // 1000 in the example.
        long start = mVideoTrimView.getMinRange();
        for (int i = 0; i < startIndex; i++) {
            start -= (long) mDurationList.get(i);
        }
        long time = (long) mDurationList.get(startIndex) - start;
        AppLog.logDebug("WanKaiLog", "index = " + startIndex + " start = " + start + " time = " + time);
        videoCuts.add(new ConcatTask.VideoCut(mOriginalPathList.get(startIndex), start, time));

        // Clips strictly between the bounds are taken whole, with start -1 and their full
        // duration, so clip 1 gives 3000.
        for (int i = startIndex + 1; i < endIndex; i++) {
            start = 0;
            time = mDurationList.get(i);
            AppLog.logDebug("WanKaiLog", "index = " + i + " start = " + start + " time = " + time);
            videoCuts.add(new ConcatTask.VideoCut(mOriginalPathList.get(i), -1, time));
        }

        // The last cut runs from 0 to the local end point: 9000 - 5000 - 3000 = 1000.
        time = mVideoTrimView.getMaxRange();
        for (int i = 0; i < endIndex; i++) {
            time -= (long) mDurationList.get(i);
        }
        start = 0;
        AppLog.logDebug("WanKaiLog", "index = " + endIndex + " start = " + start + " time = " + time);
        videoCuts.add(new ConcatTask.VideoCut(mOriginalPathList.get(endIndex), start, time));

        // Intermediate files go here, and both the error and finish callbacks delete this folder.
        final String tempDataPath = FileUtils.getExternalDataDir() + "ffmpeg/";
        FfmpegServiceWrapper.get().checkService();
        ConcatTask concatTask = new ConcatTask();
        concatTask.setTempDataPath(tempDataPath);
        concatTask.setOutPath(mResultPath);
        concatTask.setVideoCuts(videoCuts);
        FfmpegServiceWrapper.get().executeVideoConcat(concatTask, new FfmpegServiceWrapper.CutCallback() {
            @Override
            public void error() {
                setOperationError();
                FfmpegUtil.delete(tempDataPath);
                boolean inCompany = AppLog.inCompany;
            }

            @Override
            public void finish() {
                setOperationFinish();
                FfmpegUtil.delete(tempDataPath);
            }

            @Override
            public void progress(int allProgress) {
                AppLog.logDebug("WanKaiLog", "合成 progress = " + allProgress);
                setOperationProgress(allProgress);
            }
        });
    }

    /**
     * The Context overloads use startActivity. The Activity overloads with requestCode use
     * startActivityForResult, so the caller gets a result back.
     */
    public static void openMultipleTrim(Context activity, String originalPath, String resultPath, long originalTotalTime) {
        Intent intent = getIntent(activity, originalPath, resultPath, originalTotalTime);
        activity.startActivity(intent);
    }

    public static void openMultipleTrim(Activity activity, String originalPath, String resultPath, long originalTotalTime, int requestCode) {
        Intent intent = getIntent(activity, originalPath, resultPath, originalTotalTime);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openMultipleTrim(Context activity, ArrayList<String> originalPathList, String resultPath, long originalTotalTime) {
        Intent intent = getIntent(activity, originalPathList, resultPath, originalTotalTime);
        activity.startActivity(intent);
    }

    public static void openMultipleTrim(Activity activity, ArrayList<String> originalPathList, String resultPath, long originalTotalTime, int requestCode) {
        Intent intent = getIntent(activity, originalPathList, resultPath, originalTotalTime);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Wraps the single path in a one-element list, so both overloads write the same three extras.
     */
    public static Intent getIntent(Context context, String originalPath, String resultPath, long originalTotalTime) {
        Intent intent = new Intent(context, MultipleTrimActivity.class);
        ArrayList<String> originalPathList = new ArrayList<>();
        originalPathList.add(originalPath);
        intent.putStringArrayListExtra("origin_path_list", originalPathList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", originalTotalTime);
        return intent;
    }

    public static Intent getIntent(Context context, ArrayList<String> originalPathList, String resultPath, long originalTotalTime) {
        Intent intent = new Intent(context, MultipleTrimActivity.class);
        intent.putStringArrayListExtra("origin_path_list", originalPathList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", originalTotalTime);
        return intent;
    }
}
