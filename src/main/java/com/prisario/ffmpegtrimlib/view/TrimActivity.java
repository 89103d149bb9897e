/*
 * Lets a user pick a time range from one or more local videos and export it through an ffmpeg
 * background service. The videos play back to back in a MediaPlayer on a SurfaceView while the
 * range is chosen. Callers launch it with an intent carrying the source paths, an output path and
 * the total length in milliseconds. onCreate then builds the views, reads that intent, loads the
 * first clip and starts a worker that measures each clip and feeds thumbnails into the trim view.
 * The sources form one timeline: mDurationList holds each clip's length, mPlayTotalTime is the
 * start offset of the loaded clip, and seekTo and the refresh handler convert between timeline
 * positions and positions inside a clip. Playback needs the surface, a prepared player, a known
 * video size and a resumed activity, so each of those callbacks calls startPlay and the last one
 * to arrive starts it.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.ffmpeg.VideoEditManager;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.prisario.ffmpegtrimlib.util.ObjectUtils;
import com.prisario.ffmpegtrimlib.view.dialog.MergePopWindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.AppLog;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;

import app.util.ListUtil;

public class TrimActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, OnClickListener {
    public static final int FLAG_INVALID = 0;
    public static final int FLAG_SEEK_TO = 1;
    public static final int FLAG_RESET = 2;
    /**
     * Asked for with request code 1 in requestPermissions when the write permission is not yet
     * granted.
     */
    protected static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Source paths in playback order; index i here matches index i in mDurationList.
     */
    protected final ArrayList<String> mOriginalPathList = new ArrayList<>();
    /**
     * Filled from the thumbnail worker thread, hence the synchronized list; one length in ms per
     * source, in path order, and export is refused until its size matches mOriginalPathList.
     */
    protected final List<Long> mDurationList = Collections.synchronizedList(new ArrayList<Long>());
    /**
     * Drives the 40 ms progress refresh; startPlay sends its first message and pausePlay removes
     * pending ones.
     */
    protected final CustomHandler mSeekHandler = new CustomHandler(this);
    public static final int MESSAGE_REFRESH_PROGRESS = 1;
    public static final String ORIGIN_PATH_LIST = "origin_path_list";
    public static final String RESULT_PATH = "result_path";
    /**
     * Length of the whole timeline in ms; it sets the trim view and seekbar range and the
     * thumbnail count.
     */
    public static final String ORIGIN_TOTAL_TIME = "origin_total_time";
    public String mResultPath;
    public long mTotalTime;
    public boolean isResume;
    protected MediaMetadataRetriever mediaMetadataRetriever;
    protected int surfaceWidth;
    protected int surfaceHeight;
    protected MediaPlayer mMediaPlayer;
    protected View mContent;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    protected boolean isSurfaceCreated;
    protected boolean isVideoSizeMeasured;
    protected boolean isMediaPrepared = false;
    /**
     * Volatile because the thumbnail worker reads it between frames to stop early; set by
     * onBackPressed and onDestroy, cleared again in onResume.
     */
    protected volatile boolean isDestroy = false;
    /**
     * Guards mediaMetadataRetriever so onDestroy cannot release it while the worker is in the
     * middle of a call on it.
     */
    private final Object mRetrieverLock = new Object();
    /**
     * Index into mOriginalPathList of the clip the current player holds.
     */
    protected int mCurrentPlayIndex = 0;
    /**
     * Timeline offset in ms where the current clip begins, the sum of the earlier clips'
     * durations; player positions are added to it to get timeline positions.
     */
    protected long mPlayTotalTime = 0;
    /**
     * FLAG_SEEK_TO makes the next startPlay play from mSeekProgress, FLAG_RESET makes it seek
     * there and stay paused, FLAG_INVALID just plays; startPlay and a seek on a prepared player
     * both put it back to FLAG_INVALID.
     */
    protected int mSeekToFlag = FLAG_INVALID;
    /**
     * Position inside the current clip in ms, stored by seekTo while a newly loaded player is
     * still preparing and applied by startPlay afterwards.
     */
    protected int mSeekProgress = 0;
    /**
     * Set by cancelOperation so setOperationError skips the failure toast after a user cancel.
     */
    protected boolean isCancelOperation = false;
    /**
     * Once true, onBackPressed returns RESULT_OK with the output path.
     */
    protected boolean isSaveSuccessful = false;
    /**
     * Width and height computed by FfmpegUtil.resetVideoXY from the display size and the reported
     * video size; null until a positive size is reported.
     */
    protected int[] resetXY;
    /**
     * Progress popup shown during export; while it is visible, startPlay does nothing and back
     * presses open its dialog.
     */
    protected MergePopWindow mMergePopWindow;
    protected Toolbar toolbar;
    protected View mSaveButton;
    protected VideoTrimView mVideoTrimView;
    protected VTCustomSeekbar mCustomSeekbar;
    protected ImageView ivPlayer;

    /**
     * Wraps the single path in the one-element list the activity reads, so both overloads put the
     * same extras.
     */
    public static Intent getTrimIntent(Context context, String path, String resultPath, long totalTime) {
        Intent intent = new Intent(context, TrimActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        intent.putStringArrayListExtra(ORIGIN_PATH_LIST, paths);
        intent.putExtra(RESULT_PATH, resultPath);
        intent.putExtra(ORIGIN_TOTAL_TIME, totalTime);
        return intent;
    }

    public static Intent getTrimIntent(Context context, ArrayList<String> path, String resultPath, long totalTime) {
        Intent intent = new Intent(context, TrimActivity.class);
        intent.putStringArrayListExtra(ORIGIN_PATH_LIST, path);
        intent.putExtra(RESULT_PATH, resultPath);
        intent.putExtra(ORIGIN_TOTAL_TIME, totalTime);
        return intent;
    }

    /**
     * For-result variants; after a successful save the returned intent carries the output path
     * under "VideoTrimSavePath", set in onBackPressed.
     */
    public static void openTrim(Activity context, String path, String resultPath, long totalTime, int requestCode) {
        context.startActivityForResult(getTrimIntent(context, path, resultPath, totalTime), requestCode);
    }

    public static void openTrim(Activity context, ArrayList path, String resultPath, long totalTime, int requestCode) {
        context.startActivityForResult(getTrimIntent(context, path, resultPath, totalTime), requestCode);
    }

    public static void openTrim(Context context, String path, String resultPath, long totalTime) {
        context.startActivity(getTrimIntent(context, path, resultPath, totalTime));
    }

    public static void openTrim(Context context, ArrayList path, String resultPath, long totalTime) {
        context.startActivity(getTrimIntent(context, path, resultPath, totalTime));
    }

    /**
     * Kills the running ffmpeg task and re-enables export; the flag is set first so
     * setOperationError, if it runs afterwards, shows no failure toast.
     */
    public void cancelOperation() {
        isCancelOperation = true;
        FfmpegServiceWrapper.get().killTask();
        mSaveButton.setEnabled(true);
    }

    public void dismissMergePopWindow() {
        mSaveButton.setEnabled(true);
        mMergePopWindow.dismiss();
    }

    /**
     * The popup goes up and disables saving before anything else. A free output name is then
     * chosen, and the first source path is cut from the trim view's left handle, or from 0 without
     * a trim view.
     */
    public void doOperation() {
        showMergePopWindow();
        modifyResultPath();
        String path = (String) mOriginalPathList.get(0);
        long offset = mVideoTrimView != null ? mVideoTrimView.getMinRange() : 0L;
        trimSingleVideo(path, offset);
    }

    /**
     * Spreads frame times evenly over one clip, with a count proportional to that clip's share of
     * mTotalTime. Duration is in ms and the output in seconds. Example: duration 30000, mTotalTime
     * 60000 and maxCount 15 give (int)(0.5 × 15) = 7 times at 0, 30/7, 60/7 … seconds; at least
     * one entry, time 0, is returned.
     */
    protected float[] getFrameList(int maxCount, long duration) {
        int itemCount = Math.max(1, (int) ((float) duration / mTotalTime * maxCount));
        float[] dataSource = new float[itemCount];
        float time = duration;
        for (int i = 0; i < dataSource.length; i++) {
            dataSource[i] = (time / 1000F) / dataSource.length * i;
        }
        return dataSource;
    }

    /**
     * Copies the launch extras; with no source path or an empty output path it cancels and
     * finishes. onCreate still runs its remaining steps afterwards, and setDataSource(0, 0) then
     * stops at its index check because the list is empty.
     */
    protected void initData() {
        if (getIntent() != null) {
            ArrayList<String> pathList = getIntent().getStringArrayListExtra(ORIGIN_PATH_LIST);
            if (ListUtil.size(pathList) > 0) {
                mOriginalPathList.addAll(pathList);
            }
            mResultPath = getIntent().getStringExtra(RESULT_PATH);
            mTotalTime = getIntent().getLongExtra(ORIGIN_TOTAL_TIME, 0);
        }
        if (ListUtil.size(mOriginalPathList) == 0 || ObjectUtils.isEmpty(mResultPath)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Empty hook, called last in onCreate, for subclasses to adjust the screen.
     */
    protected void initUI() {

    }

    /**
     * Binds views and wires listeners. The trim handles and the seekbar all funnel into seekTo
     * with FLAG_SEEK_TO, so playback continues from the new spot once the player is ready.
     */
    protected void initView() {
        mContent = findViewById(R.id.rl_container);
        toolbar = findViewById(R.id.toolbat);
        toolbar.setTitle(R.string.vt_trim);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVideoTrimView = findViewById(R.id.video_trim_view);
        if (mVideoTrimView != null) {
            mVideoTrimView.setMode(0);
        }
        mCustomSeekbar = findViewById(R.id.my_seekbar);
        ivPlayer = findViewById(R.id.iv_play);
        ivPlayer.setOnClickListener(this);
        mSaveButton = findViewById(R.id.rl_exprot);
        mSaveButton.setOnClickListener(this);
        surfaceView = findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Attaches the player to the new surface, records the surface size for
                // resetVideoSize and retries startPlay, which waits for this flag.
                isSurfaceCreated = true;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
                surfaceWidth = surfaceView.getWidth();
                surfaceHeight = surfaceView.getHeight();
                resetVideoSize();
                startPlay();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // While false, startPlay does nothing until a new surface is created.
                isSurfaceCreated = false;
            }
        });
        if (mVideoTrimView != null) {
            mVideoTrimView.setOnSeekToProgressListener(new VideoTrimView.onSeekToProgressListener() {
                @Override
                public void onSeekProgress(long offset) {
                    mSeekToFlag = FLAG_SEEK_TO;
                    seekTo(offset);
                }

                @Override
                public void onProgressTouch() {
                }

                @Override
                public void onProgressStopTouch(long offset) {
                }

                // Dragging the left handle pauses and moves playback to the new range start;
                // dragging the right handle below only pauses.
                @Override
                public void onLeftProgress(long offset) {
                    AppLog.logDebug("DevLog", "Min progress = " + offset);
                    pausePlay();
                    mSeekToFlag = FLAG_SEEK_TO;
                    seekTo(offset);
                }

                @Override
                public void onRightProgress(long offset) {
                    AppLog.logDebug("DevLog", "Max progress = " + offset);
                    pausePlay();
                }
            });
        }
        if (mCustomSeekbar != null) {
            mCustomSeekbar.setOnProgressListener(new VTCustomSeekbar.onProgressListener() {
                @Override
                public void onStartTrackingTouch() {
                }

                @Override
                public void onProgress(long progress) {
                    mSeekToFlag = FLAG_SEEK_TO;
                    seekTo(progress);
                }

                @Override
                public void onStopTrackingTouch(long progress) {
                    mSeekToFlag = FLAG_SEEK_TO;
                    seekTo(progress);
                }
            });
        }
    }

    /**
     * Sets both views to the full 0..mTotalTime timeline, then measures every source and extracts
     * its thumbnails on a background executor.
     */
    public void loadVideoTrimFrame() {
        if (mVideoTrimView != null) {
            mVideoTrimView.setTime(0, mTotalTime);
        }
        if (mCustomSeekbar != null) {
            mCustomSeekbar.setTime(mTotalTime);
        }
        ExecutorFactory.netImage().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ListUtil.size(mOriginalPathList); i++) {
                    if (isDestroy) {
                        break;
                    }
                    long duration;
                    // Each retriever call runs under mRetrieverLock after a fresh isDestroy check,
                    // so onDestroy's release waits for the call in progress and any later call is
                    // skipped.
                    synchronized (mRetrieverLock) {
                        if (isDestroy) {
                            break;
                        }
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource((String) mOriginalPathList.get(i));
                            duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (RuntimeException e) {
                            // A source that cannot be opened or reports no duration ends the whole
                            // loop; mDurationList then stays shorter than the path list, so export
                            // keeps refusing.
                            try { mediaMetadataRetriever.release(); } catch (java.io.IOException ex) { }
                            break;
                        }
                    }
                    mDurationList.add(duration);
                    // At most 15 thumbnails across the whole timeline, fewer for short ones:
                    // mTotalTime 8000 gives 8, which getFrameList splits between the clips by
                    // length.
                    int frameCount = (int) Math.min(15L, mTotalTime / 1000);
                    float[] frameList = getFrameList(frameCount, duration);
                    for (int index = 0; index < frameList.length; ++index) {
                        float sec = frameList[index];
                        if (isDestroy) {
                            break;
                        }
                        Bitmap bitmap;
                        synchronized (mRetrieverLock) {
                            if (isDestroy) {
                                break;
                            }
                            // getFrameAtTime takes microseconds, so the time in seconds is
                            // multiplied by 1,000,000.
                            bitmap = mediaMetadataRetriever.getFrameAtTime((long) (sec * 1000000F));
                        }
                        bitmap = FfmpegUtil.aspectScaleBitmap(bitmap, 150, 200);
                        if (bitmap != null) {
                            if (mVideoTrimView != null) {
                                // The bitmap is handed over on this worker thread, but the redraw
                                // is posted to the UI thread, where view invalidation belongs.
                                mVideoTrimView.upDateData(bitmap);
                                UiThreadExecutor.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoTrimView.invalidate();
                                    }
                                });
                            }
                        }
                    }
                    // Each clip's retriever is released once its frames are done, still under the
                    // lock so onDestroy cannot release it concurrently.
                    synchronized (mRetrieverLock) {
                        try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { }
                    }
                }
            }
        });
    }

    // If the result file exists, append or increment a "(n)" suffix until the name is free
    public void modifyResultPath() {
        File file = new File(mResultPath);
        if (file.exists()) {
            int suffixPosition = mResultPath.lastIndexOf(".");
            String name, suffix;
            if (suffixPosition == -1) {
                name = mResultPath;
                suffix = "";
            } else {
                name = mResultPath.substring(0, suffixPosition);
                suffix = mResultPath.substring(suffixPosition);
            }
            // Example: if /v/clip.mp4 exists, name /v/clip and suffix .mp4 lead to /v/clip(1).mp4;
            // if the taken name is /v/clip(3).mp4, the (3) is stripped and the search starts at
            // /v/clip(4).mp4.
            Pattern pattern = Pattern.compile("\\(\\d+\\)$");
            Matcher matcher = pattern.matcher(name);
            int repeat = 1;
            if (matcher.find()) {
                name = name.replaceAll("\\(\\d+\\)$", "");
                String repeatStr = matcher.group(0);
                if (repeatStr != null) {
                    repeatStr = repeatStr.replace("(", "").replace(")", "");
                    try {
                        repeat = Integer.parseInt(repeatStr) + 1;
                    } catch (Exception e) {
                    }
                }
            }
            // Only checks whether each candidate exists and stops at the first free name; no file
            // is created here.
            while (true) {
                String temp = name + "(" + repeat + ")" + suffix;
                file = new File(temp);
                if (file.exists()) {
                    repeat++;
                } else {
                    this.mResultPath = name + "(" + repeat + ")" + suffix;
                    AppLog.logDebug("DevLog", "新路径 = " + this.mResultPath);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While an export is running, back opens the popup's confirm dialog instead of leaving.
        if (mMergePopWindow.isShowing()) {
            mMergePopWindow.showBackDialog();
            return;
        }
        if (isSaveSuccessful) {
            Intent intent = new Intent();
            intent.putExtra("VideoTrimSavePath", mResultPath);
            setResult(Activity.RESULT_OK, intent);
        }
        // Stops the thumbnail worker before finishing.
        isDestroy = true;
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_play) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                pausePlay();
            } else {
                startPlay();
            }
        } else if (id == R.id.rl_exprot) {
            // Range length in ms; ranges under 100 ms are rejected with a toast.
            long time = mVideoTrimView != null ? mVideoTrimView.getMaxRange() - mVideoTrimView.getMinRange() : mTotalTime;
            if (time < 100) {
                ToastUtils.showShortToast(TrimActivity.this, R.string.vt_cut_video_min_time);
                return;
            }
            // Export also waits until every source's duration has been measured by the worker.
            if (ListUtil.size(mOriginalPathList) != ListUtil.size(mDurationList)) {
                AppLog.logDebug("DevLog", "时间还没有解析完，稍等下");
                return;
            }
            isCancelOperation = false;
            doOperation();
        }
    }

    /**
     * When a clip ends before the range end and another clip follows, the next clip is loaded with
     * its offset advanced by the finished clip's duration, and it starts through onPrepared.
     * Otherwise the refresh stops and the play icon returns. While the user is touching the trim
     * view, completion is ignored.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mVideoTrimView != null) {
            if (mVideoTrimView.isTouchMode()) {
                return;
            }
            if (mVideoTrimView.getCurProgress() != mVideoTrimView.getMaxRange()
                    && mCurrentPlayIndex < ListUtil.size(mOriginalPathList) - 1) {
                setDataSource(mCurrentPlayIndex + 1, mPlayTotalTime + (Long) mDurationList.get(mCurrentPlayIndex));
                return;
            }
        }
        mSeekHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
        ivPlayer.setImageResource(R.drawable.vt_vector_play);
    }

    /**
     * initData must run before setDataSource and loadVideoTrimFrame, which read the paths and
     * mTotalTime it fills; the popup is created early because startPlay checks it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewEx();
        mMergePopWindow = new MergePopWindow(this);
        mMergePopWindow.setOnCancelMergeListener(new MergePopWindow.OnOperationListener() {
            @Override
            public void onCancelOperation() {
                cancelOperation();
            }
        });
        initView();
        initData();
        setDataSource(0, 0);
        loadVideoTrimFrame();
        requestPermissions();
        initUI();
    }

    /**
     * The stop flag goes first so the worker bails out at its next check. The retriever is
     * released under the lock so this cannot overlap a frame grab, then the player and the ffmpeg
     * service are torn down.
     */
    @Override
    protected void onDestroy() {
        isDestroy = true;
        ExecutorFactory.schedule().shutdown();
        ExecutorFactory.NET_SCHEDULED = null;
        synchronized (mRetrieverLock) {
            if (mediaMetadataRetriever != null) {
                try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { }
            }
        }
        releaseMediaPlayer();
        FfmpegServiceWrapper.get().stopService();
        FfmpegServiceWrapper.get().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        pausePlay();
    }

    /**
     * Marks the player ready and retries startPlay, which applies any position seekTo stored while
     * preparing.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        isMediaPrepared = true;
        startPlay();
    }

    /**
     * Resuming opens the last of the four startPlay gates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        isDestroy = false;
        startPlay();
    }

    /**
     * A 0×0 report still opens the startPlay gate, but resetXY and the surface size are only
     * recomputed for positive sizes.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        isVideoSizeMeasured = true;
        if (width > 0 && height > 0) {
            resetXY = FfmpegUtil.resetVideoXY(FfmpegUtil.getDisplayXY(this), width, height);
            resetVideoSize();
        }
    }

    /**
     * Also removes pending refresh messages, so progress stops updating while paused; it works
     * when no player exists.
     */
    protected void pausePlay() {
        mSeekHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mVideoTrimView != null) {
            mVideoTrimView.setPlay(false);
        }
        ivPlayer.setImageResource(R.drawable.vt_vector_play);
    }

    /**
     * Listeners are cleared before reset so the old player sends no more callbacks here;
     * isMediaPrepared goes false so seekTo stores positions until the next onPrepared.
     */
    protected void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isMediaPrepared = false;
        }
    }

    /**
     * Uses request code 1, which onRequestPermissionsResult checks.
     */
    protected void requestPermissions() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Denial or an empty result closes the activity; a grant retries playback.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(this, 0, "Need permission");
                finish();
            } else {
                startPlay();
            }
        }
    }

    /**
     * Fits the video's aspect ratio inside the measured surface: despite the names, surfaceRatio
     * is the video ratio from resetXY and videoRatio is the surface ratio. Example: surface
     * 1080×1920 and video 1920×1080 give 1.78 > 0.56, so width 1080 and height 1080×1080/1920 =
     * 607. Needs both surfaceCreated and a positive size report.
     */
    protected void resetVideoSize() {
        if (surfaceWidth > 0 && surfaceHeight > 0 && resetXY != null && resetXY[0] > 0 && resetXY[1] > 0) {
            ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
            int videoWidth = resetXY[0];
            int videoHeight = resetXY[1];
            float surfaceRatio = (float) videoWidth / videoHeight;
            float videoRatio = (float) surfaceWidth / surfaceHeight;
            if (surfaceRatio > videoRatio) {
                layoutParams.width = surfaceWidth;
                layoutParams.height = surfaceWidth * videoHeight / videoWidth;
            } else {
                layoutParams.width = surfaceHeight * videoWidth / videoHeight;
                layoutParams.height = surfaceHeight;
            }
            surfaceView.requestLayout();
        }
    }

    /**
     * Maps a timeline position to a clip by summing durations until the sum passes it; the last
     * clip takes any later position. Example: durations 10000 and 20000 with progress 15000 stop
     * at clip 1 with offset 10000, and the player seeks to 5000. Nothing happens until at least
     * one duration is measured.
     */
    protected void seekTo(long progress) {
        int size = ListUtil.size(mDurationList);
        long duration = 0;
        for (int i = 0; i < size; i++) {
            duration += (long) mDurationList.get(i);
            if (duration > progress || i == size - 1) {
                duration -= (long) mDurationList.get(i);
                setDataSource(i, duration);
                if (mMediaPlayer != null) {
                    if (isMediaPrepared) {
                        if (mSeekToFlag == FLAG_RESET) {
                            pausePlay();
                        }
                        mSeekToFlag = FLAG_INVALID;
                        // A prepared player means the same clip was kept, because setDataSource
                        // returns early for it, so the seek runs now; a FLAG_RESET seek pauses
                        // first so playback rests at the range start.
                        mMediaPlayer.seekTo((int) (progress - mPlayTotalTime));
                    } else {
                        // A newly loaded player is not prepared yet; the position waits here, and
                        // mSeekToFlag stays set so startPlay knows whether to play or stay paused.
                        mSeekProgress = (int) (progress - mPlayTotalTime);
                    }
                }
                break;
            }
        }
    }

    /**
     * Overridable layout hook; initView expects the view ids of this layout.
     */
    public void setContentViewEx() {
        setContentView(R.layout.vt_activity_trim_layout);
    }

    /**
     * Asking for the clip the player already holds changes nothing, which keeps its position and
     * mPlayTotalTime. Otherwise the old player is released and a new one is prepared
     * asynchronously, and onPrepared takes over. Any failure releases the new player and shows a
     * toast.
     */
    protected void setDataSource(int index, long totalTime) {
        try {
            if (mMediaPlayer != null && mCurrentPlayIndex == index) {
                return;
            }
            if (index < 0 || index >= ListUtil.size(mOriginalPathList)) {
                return;
            }
            releaseMediaPlayer();
            mCurrentPlayIndex = index;
            mPlayTotalTime = totalTime;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource((String) mOriginalPathList.get(mCurrentPlayIndex));
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            releaseMediaPlayer();
            ToastUtils.showShortToast(TrimActivity.this, R.string.vt_failed);
        }
    }

    /**
     * Resets progress to 0 and closes the popup after 500 ms; the toast appears only when the user
     * did not cancel.
     */
    public void setOperationError() {
        setOperationProgress(0);
        UiThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissMergePopWindow();
                if (!isCancelOperation) {
                    ToastUtils.showShortToast(TrimActivity.this, R.string.vt_failed);
                }
            }
        }, 500);
    }

    /**
     * Success is marked before the popup closes, so a later back press returns RESULT_OK;
     * showResultActivity is called here.
     */
    public void setOperationFinish() {
        setOperationProgress(100);
        isSaveSuccessful = true;
        showResultActivity();
        UiThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissMergePopWindow();
            }
        }, 500);
    }

    /**
     * Posts to the UI thread so the ffmpeg callbacks can report from any thread.
     */
    public void setOperationProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMergePopWindow.setProgress(progress);
            }
        });
    }

    /**
     * Pauses the preview and disables the save button so a second export cannot start while this
     * one runs.
     */
    public void showMergePopWindow() {
        pausePlay();
        mSaveButton.setEnabled(false);
        mMergePopWindow.setProgress(0);
        mMergePopWindow.showAtLocation(mContent);
    }

    /**
     * Empty hook for subclasses, called on success before the popup closes.
     */
    public void showResultActivity() {

    }

    /**
     * Returns early while the export popup is up. Otherwise it plays only when all four readiness
     * flags hold, and the seek flag picks plain play, play from mSeekProgress, or seek and stay
     * paused. The refresh message is sent whenever the popup check passes; the handler returns
     * while no player exists.
     */
    protected void startPlay() {
        if (mMergePopWindow != null && mMergePopWindow.isShowing()) {
            return;
        }
        if (isVideoSizeMeasured && isMediaPrepared && isSurfaceCreated && isResume) {
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(surfaceHolder);
                    switch (mSeekToFlag) {
                        case FLAG_INVALID:
                            mMediaPlayer.start();
                            if (mVideoTrimView != null) {
                                mVideoTrimView.setPlay(true);
                            }
                            ivPlayer.setImageResource(R.drawable.vt_vector_pause);
                            break;
                        case TrimActivity.FLAG_SEEK_TO:
                            mMediaPlayer.start();
                            mMediaPlayer.seekTo(mSeekProgress);
                            if (mVideoTrimView != null) {
                                mVideoTrimView.setPlay(true);
                            }
                            ivPlayer.setImageResource(R.drawable.vt_vector_pause);
                            break;
                        case FLAG_RESET:
                            mMediaPlayer.start();
                            // pausePlay also switches the icon and trim view to paused, so the
                            // range loop ends at its start without playing.
                            pausePlay();
                            mMediaPlayer.seekTo(mSeekProgress);
                            mSeekToFlag = FLAG_INVALID;
                            break;
                    }
                    mSeekToFlag = FLAG_INVALID;
                }
            } catch (Exception e) {
            }
        }
        mSeekHandler.sendEmptyMessage(MESSAGE_REFRESH_PROGRESS);
    }

    /**
     * The range length in ms goes into the cut command and, cast to int, to exeCuteTask. The
     * service is checked before the task is submitted, and the three callbacks drive the popup's
     * progress, success and error paths.
     */
    public void trimSingleVideo(String origin, long TrimMinThumbCurrentLeft) {
        long duration = mVideoTrimView != null ? mVideoTrimView.getMaxRange() - mVideoTrimView.getMinRange() : mTotalTime;
        boolean log = AppLog.inCompany;
        String[] cmd = VideoEditManager.cutVideo(origin, mResultPath, TrimMinThumbCurrentLeft, duration, false, null);
        FfmpegServiceWrapper.get().checkService();
        FfmpegServiceWrapper.get().exeCuteTask(new BackgroundTask(cmd, FfmpegTaskType.COMMON_TASK), (int) duration, new FfmpegServiceWrapper.CutCallback() {
            @Override
            public void progress(int progress) {
                setOperationProgress(progress);
            }

            @Override
            public void finish() {
                setOperationFinish();
            }

            @Override
            public void error() {
                setOperationError();
                boolean log = AppLog.inCompany;
            }
        });
    }

    // Refreshes the playback progress every 40 ms and loops back to the trim start at the end of the range
    public static class CustomHandler extends Handler {
        /**
         * Weak so messages still queued do not keep a finished activity from being collected.
         */
        protected final WeakReference activity;

        CustomHandler(TrimActivity activity) {
            this.activity = new WeakReference(activity);
        }

        /**
         * Bails out once the activity is gone, destroyed or has no player; each pass that updates
         * a view schedules the next one.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            TrimActivity trimActivity = (TrimActivity) this.activity.get();
            if (trimActivity == null || trimActivity.isDestroy) {
                return;
            }
            if (trimActivity.mMediaPlayer == null) {
                return;
            }
            // Timeline position = clip offset + player position; offset 10000 and position 2500
            // give 12500.
            long currentTime = trimActivity.mPlayTotalTime + trimActivity.mMediaPlayer.getCurrentPosition();
            if (trimActivity.mVideoTrimView != null) {
                trimActivity.mVideoTrimView.updateProgress(currentTime);
                // At the right handle, FLAG_RESET makes seekTo pause and jump to the left handle;
                // returning without rescheduling stops the refresh until startPlay sends a new
                // message.
                if (trimActivity.mVideoTrimView.getCurProgress() >= trimActivity.mVideoTrimView.getMaxRange()) {
                    trimActivity.mSeekToFlag = FLAG_RESET;
                    currentTime = (int) trimActivity.mVideoTrimView.getMinRange();
                    trimActivity.seekTo(currentTime);
                    trimActivity.mVideoTrimView.updateProgress(currentTime);
                    return;
                }
            } else {
                // Without a trim view only the seekbar is updated, and with neither view the
                // refresh ends.
                if (trimActivity.mCustomSeekbar == null) {
                    return;
                }
                trimActivity.mCustomSeekbar.updateProgress(currentTime);
            }
            sendEmptyMessageDelayed(MESSAGE_REFRESH_PROGRESS, 40);
        }
    }
}
