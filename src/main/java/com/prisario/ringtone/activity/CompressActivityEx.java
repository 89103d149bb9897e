/*
 * Compresses one video by re-encoding it at a chosen preset resolution and quality, extending the
 * library's CompressActivity screen. initView fills the parallel preset lists and builds the two
 * picker dialogs. initData then derives the video's shorter side, the default presets and an
 * average bit rate from the file size and duration, and initUI shows those choices and the
 * predicted size. The current resolution and quality are not kept as indices but are read back
 * from the text of mResolutionText and mQualityText, so the labels shown there drive every later
 * calculation. doOperation turns them into a bit rate and an even frame size and queues one ffmpeg
 * task, and showResultActivity hands the output to the media scanner.
 */
package com.prisario.ringtone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.ffmpeg.VideoEditManager;
import com.prisario.ffmpegtrimlib.util.BigDecimalUtils;
import com.prisario.ffmpegtrimlib.view.CompressActivity;

import app.model.MediaEntity;
import app.ringtone.dialog.QualityDialog;
import app.ringtone.dialog.ResolutionDialog;
import app.ringtone.util.RingtoneUtils;
import app.theme.ThemeManager;
import app.log.AppLog;
import app.log.ScreenUtils;
import app.log.WindowUtils;
import app.ringtone.util.MediaUtils;
import app.util.ListUtil;
import locale.AppLocale;

import java.io.File;
import java.util.ArrayList;

public class CompressActivityEx extends CompressActivity {

    protected QualityDialog qualityPopup;

    protected MediaEntity mediaEntity;

    /**
     * Created in initView and dereferenced by initData and updateSizeText, so initView has to run
     * before either of them.
     */
    protected ResolutionDialog resolutionPopup;

    /**
     * Preset values in the order the resources are added, from _2160p down to _240p, index-aligned
     * with resolutionLabels; the scan in initData expects the values to fall along that order.
     */
    protected ArrayList resolutionValues = new ArrayList();

    protected ArrayList resolutionLabels = new ArrayList();

    /**
     * Order matters: getQualityFactor maps the first label to 0.8, the second to 0.5 and any other
     * text to 0.3.
     */
    protected ArrayList qualityLabels = new ArrayList();

    /**
     * Size in bytes, from the entity's size string or, failing that, the length of the first
     * source file.
     */
    protected long originalSize = 0;
    /**
     * Average rate derived in initData from originalSize and the duration, before any quality or
     * resolution scaling.
     */
    protected long estimatedSize = 0;
    /**
     * Shorter of the video's width and height; stays 0 when no dimensions are known, and
     * doOperation then does nothing.
     */
    protected long minSide = 0;
    /**
     * Index of the first preset not above minSide; selectedResolutionIndex is the default choice,
     * one step lower on an exact match.
     */
    protected int originalResolutionIndex = 0;
    protected int selectedResolutionIndex = 0;

    @Override
    protected final void attachBaseContext(Context context) {
        super.attachBaseContext(AppLocale.wrapContext(context));
    }

    @Override
    public final void doOperation() {
        // minSide is the divisor for both the bit rate and the scale below, so nothing is started
        // without it.
        if (this.minSide <= 0) {
            return;
        }
        showMergePopWindow();
        int intValue = ((Integer) this.resolutionValues.get(getSelectedResolutionIndex())).intValue();
        int resolutionSquare = ((Integer) this.resolutionValues.get(getSelectedResolutionIndex())).intValue() * intValue;
        // The average rate is scaled by the quality factor and the preset squared; over minSide
        // squared times 1024 this makes the bit rate follow the area ratio (preset/minSide)².
        // Example: estimatedSize 800000, factor 0.8 and a preset equal to minSide give 640000 /
        // 1024 = 625; a preset half of minSide gives a quarter of that, 156.25.
        float targetBits = getQualityFactor() * this.estimatedSize * resolutionSquare;
        long side = this.minSide;
        float bitrate = BigDecimalUtils.divide_1(targetBits, side * side * 1024);
        // Both sides shrink by the preset-to-shorter-side ratio, which keeps the aspect ratio.
        // Example: 1000x750 with minSide 750 and preset 375 gives scale 0.5, so 500x375, and the
        // odd height then drops to 374.
        float scale = ((float) ((Integer) this.resolutionValues.get(getSelectedResolutionIndex())).intValue()) / ((float) this.minSide);
        // the encoder needs even dimensions
        int targetWidth = (int) (((float) this.mediaEntity.getWidth()) * scale);
        if (targetWidth % 2 == 1) {
            targetWidth = targetWidth - 1;
        }
        int targetHeight = (int) (((float) this.mediaEntity.getHeight()) * scale);
        if (targetHeight % 2 == 1) {
            targetHeight = targetHeight - 1;
        }
        boolean logEnabled = AppLog.inCompany;
        String originalPath = (String) this.mOriginalPathList.get(0);
        // The service is checked before the task is queued; mTotalTime is narrowed to int for the
        // call and ActivityCallbacks is passed as the task's callback object.
        FfmpegServiceWrapper.get().checkService();
        FfmpegServiceWrapper.get().exeCuteTask(new BackgroundTask(VideoEditManager.videoBitResolution((String) this.mOriginalPathList.get(0), this.mResultPath, bitrate, new int[]{targetWidth, targetHeight}, false, null), FfmpegTaskType.COMMON_TASK), (int) this.mTotalTime, new ActivityCallbacks(this));
    }

    /**
     * Relies on mOriginalPathList and mTotalTime from super.initData. When no total time was
     * supplied, the duration is read from the first path, and that same info is reused to fill in
     * missing dimensions, so it is fetched at most once.
     */
    @Override
    protected final void initData() {
        super.initData();
        MediaEntity audioInfo = (this.mTotalTime != 0 || ListUtil.size(this.mOriginalPathList) == 0) ? null : RingtoneUtils.getAudioInfo((String) this.mOriginalPathList.get(0));
        if (audioInfo != null) {
            this.mTotalTime = audioInfo.getDuration();
        }
        this.mediaEntity = (MediaEntity) getIntent().getSerializableExtra("MediaEntity");
        // A missing MediaEntity extra closes the screen and skips all later setup, leaving minSide
        // at 0.
        if (this.mediaEntity == null) {
            finish();
            return;
        }
        // Zero dimensions in the entity are replaced from the file's info, duration included; if
        // that info cannot be read, minSide stays 0.
        if (this.mediaEntity.getWidth() == 0 || this.mediaEntity.getHeight() == 0) {
            if (audioInfo == null && ListUtil.size(this.mOriginalPathList) != 0) {
                audioInfo = RingtoneUtils.getAudioInfo((String) this.mOriginalPathList.get(0));
            }
            if (audioInfo != null) {
                this.mediaEntity.setDuration(audioInfo.getDuration());
                this.mediaEntity.setWidth(audioInfo.getWidth());
                this.mediaEntity.setHeight(audioInfo.getHeight());
                this.minSide = (long) Math.min(audioInfo.getWidth(), audioInfo.getHeight());
            }
        } else {
            this.minSide = (long) Math.min(this.mediaEntity.getWidth(), this.mediaEntity.getHeight());
        }
        // first preset not above the video's shorter side; the default target is one step below an exact match
        int i = 0;
        // Stops at the first preset not above minSide. Example with presets 1080, 720, 480:
        // minSide 600 gives both indices 2; minSide 720 gives original 1 and selected 2; an exact
        // match on the last preset is clamped so both stay on it. If every preset is above
        // minSide, both indices stay 0.
        while (i < ListUtil.size(this.resolutionValues)) {
            if (((long) ((Integer) this.resolutionValues.get(i)).intValue()) <= this.minSide) {
                this.originalResolutionIndex = i;
                if (((long) ((Integer) this.resolutionValues.get(i)).intValue()) == this.minSide) {
                    i = Math.min(i + 1, ListUtil.size(this.resolutionValues) - 1);
                }
                this.selectedResolutionIndex = i;
                break;
            } else {
                i++;
            }
        }
        // A size string that is null or not a number falls to 0 here and then to the file length
        // below.
        try {
            this.originalSize = Long.parseLong(this.mediaEntity.getSize());
        } catch (Exception e) {
            this.originalSize = 0;
        }
        if (this.originalSize == 0) {
            this.originalSize = new File((String) this.mOriginalPathList.get(0)).length();
        }
        // Bytes times 8000 over the duration, which is bits per second when the duration is in
        // milliseconds. Example: 1000000 bytes over 10000 gives 800000.
        this.estimatedSize = (long) RingtoneUtils.divide2(this.originalSize * 8000, this.mediaEntity.getDuration());
        // The dialog's minimum index is set to the default preset index, not to
        // originalResolutionIndex.
        this.resolutionPopup.setMinIndex(this.selectedResolutionIndex);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected final void initUI() {
        super.initUI();
        this.toolbar.setTitle((int) R.string.compress_video);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rl_container);
        if (viewGroup != null) {
            viewGroup.setBackground(ThemeManager.getInstance().getMenuInfo().getBackgroundDrawable());
            this.toolbar.setBackground(ThemeManager.getInstance().getMenuInfo().getBackgroundDrawable());
            viewGroup.getChildAt(viewGroup.getChildCount() - 1).setBackground(ThemeManager.getInstance().getMenuInfo().getBackgroundDrawable());
        }
        View findViewById = findViewById(R.id.rl_seekbar);
        if (findViewById != null) {
            findViewById.setBackground(ThemeManager.getInstance().getMenuInfo().getBackgroundDrawable());
        }
        View findViewById2 = findViewById(R.id.rl_toolbar_layout);
        if (findViewById2 != null) {
            // The top margin is set to the status bar height at once; on API 28 and above, with an
            // Activity context, TopInsetMarginRunnable is also posted to run later on the view's
            // message queue.
            int i = Build.VERSION.SDK_INT;
            if (findViewById2.getParent() != null) {
                Context context = findViewById2.getContext();
                int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) findViewById2.getLayoutParams();
                if (marginLayoutParams != null) {
                    marginLayoutParams.topMargin = statusBarHeight;
                    findViewById2.setLayoutParams(marginLayoutParams);
                }
                if (i >= 28 && (context instanceof Activity)) {
                    findViewById2.post(new TopInsetMarginRunnable(findViewById2, statusBarHeight, context, marginLayoutParams));
                }
            }
        }
        View findViewById3 = findViewById(R.id.function_space);
        if (viewGroup != null) {
            findViewById3.setBackground(ThemeManager.getInstance().getMenuInfo().getBackgroundDrawable());
        }
        this.mOriginalResolution.setText(this.resolutionValues.get(this.originalResolutionIndex) + "p");
        this.mResolutionText.setText(this.resolutionValues.get(this.selectedResolutionIndex) + "p");
        // The quality text must hold a label before updateSizeText runs, because getQualityFactor
        // reads it; with the first label the factor is 0.8.
        this.mQualityText.setText((CharSequence) this.qualityLabels.get(0));
        this.mOriginalSize.setText(MediaUtils.formatSize(this.originalSize));
        updateSizeText();
    }

    @Override
    public final void setContentViewEx() {
        // Locale registration and status bar style are applied before the superclass sets the
        // content view.
        AppLocale.onActivityCreated(this);
        WindowUtils.setStatusBarStyle(getWindow(), false);
        super.setContentViewEx();
    }

    @Override
    protected final void initView() {
        this.resolutionValues.add(Integer.valueOf(getResources().getInteger(R.integer._2160p)));
        this.resolutionValues.add(Integer.valueOf(getResources().getInteger(R.integer._1440p)));
        this.resolutionValues.add(Integer.valueOf(getResources().getInteger(R.integer._1080p)));
        this.resolutionValues.add(Integer.valueOf(getResources().getInteger(R.integer._720p)));
        this.resolutionValues.add(Integer.valueOf(getResources().getInteger(R.integer._640p)));
        this.resolutionValues.add(Integer.valueOf(getResources().getInteger(R.integer._540p)));
        this.resolutionValues.add(Integer.valueOf(getResources().getInteger(R.integer._480p)));
        this.resolutionValues.add(Integer.valueOf(getResources().getInteger(R.integer._360p)));
        this.resolutionValues.add(Integer.valueOf(getResources().getInteger(R.integer._240p)));
        this.resolutionLabels.add(getResources().getString(R.string._2160p));
        this.resolutionLabels.add(getResources().getString(R.string._1440p));
        this.resolutionLabels.add(getResources().getString(R.string._1080p));
        this.resolutionLabels.add(getResources().getString(R.string._720p));
        this.resolutionLabels.add(getResources().getString(R.string._640p));
        this.resolutionLabels.add(getResources().getString(R.string._540p));
        this.resolutionLabels.add(getResources().getString(R.string._480p));
        this.resolutionLabels.add(getResources().getString(R.string._360p));
        this.resolutionLabels.add(getResources().getString(R.string._240p));
        this.qualityLabels.add(getResources().getString(R.string.high_quality));
        this.qualityLabels.add(getResources().getString(R.string.medium_quality));
        this.qualityLabels.add(getResources().getString(R.string.low_quality));
        super.initView();
        this.resolutionPopup = new ResolutionDialog(this, this.resolutionValues, this.resolutionLabels);
        this.resolutionPopup.setClickListener(new ResolutionPickerCallback(this));
        this.qualityPopup = new QualityDialog(this, this.qualityLabels);
        this.qualityPopup.setClickListener(new CompressQualityClickListener(this));
    }

    @Override
    public void onClick(View view) {
        if (view == this.mResolutionLayout) {
            this.resolutionPopup.show();
        } else if (view == this.mQualityLayout) {
            this.qualityPopup.show();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        AppLocale.onActivityDestroyed(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        AppLocale.onActivityResumed(this);
    }

    /**
     * Left empty, so this screen makes no permission request of its own.
     */
    @Override
    protected final void requestPermissions() {
    }

    @SuppressLint({"SetTextI18n"})
    public final void updateSizeText() {
        this.resolutionPopup.updateSizes((long) (((float) this.estimatedSize) * getQualityFactor()), this.minSide, this.mediaEntity.getDuration());
        this.qualityPopup.updateSizes(this.estimatedSize, this.minSide, ((Integer) this.resolutionValues.get(getSelectedResolutionIndex())).intValue(), this.mediaEntity.getDuration());
        this.mTargetSize.setText("≈" + MediaUtils.formatSize(RingtoneUtils.estimateEncodedSize((long) (((float) this.estimatedSize) * getQualityFactor()), this.minSide, ((Integer) this.resolutionValues.get(getSelectedResolutionIndex())).intValue(), this.mediaEntity.getDuration())));
    }

    /**
     * Any text other than the first two labels, an empty one included, yields the low factor 0.3.
     */
    public final float getQualityFactor() {
        String charSequence = this.mQualityText.getText().toString();
        if (charSequence.equals(this.qualityLabels.get(0))) {
            return 0.8f;
        }
        if (charSequence.equals(this.qualityLabels.get(1))) {
            return 0.5f;
        }
        return 0.3f;
    }

    /**
     * If no label equals the shown resolution text, index 0 is returned, so doOperation and the
     * estimates fall back to the first preset.
     */
    public final int getSelectedResolutionIndex() {
        int i = 0;
        while (i < ListUtil.size(this.resolutionLabels)) {
            if (this.mResolutionText.getText().toString().equals(this.resolutionLabels.get(i))) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Registers the output with the media system; a null MIME type array lets the scanner infer
     * the type from the file name, and CompressScanListener is told when the scan ends.
     */
    @Override
    public final void showResultActivity() {
        MediaScannerConnection.scanFile(this, new String[]{this.mResultPath}, null, new CompressScanListener(this));
    }

    /**
     * Wraps the one source path in a single-element list and adds the output path and the source
     * length as a long.
     */
    public static Intent getTrimIntent(Context context, String originalPath, String resultPath, long originalVideoLength) {
        Intent intent = new Intent(context, CompressActivityEx.class);
        ArrayList arrayList = new ArrayList();
        arrayList.add(originalPath);
        intent.putStringArrayListExtra("origin_path_list", arrayList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", originalVideoLength);
        return intent;
    }
}
