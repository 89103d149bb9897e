/*
 * Video picker that feeds three tools: the "OperationType" extra sends a picked video to trimming,
 * compressing or MP3 extraction. initView starts a MediaScanManager scan and puts VideoDirFragment
 * in the menu frame and VideoFileFragment in the container. populateValues replaces the file
 * fragment when new groups arrive. A sliding-up panel holds a tray of chosen entities in
 * SelectedVideoAdapter, which can be reordered by dragging. Adding an item flies a thumbnail along
 * a Bezier curve to the count label, and count changes are posted to the UI thread as
 * UpdateCountTask. The scan stops in onDestroy and queued TaskExecutor tasks are cancelled on back
 * press.
 */
package com.prisario.ringtone.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.ringtone.adapter.SelectedVideoAdapter;
import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.base.activity.BActivity;
import com.prisario.ffmpegtrimlib.util.ObjectUtils;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.view.CustomToolbarLayout;
import com.prisario.ringtone.view.loadingview.LoadingView;
import com.prisario.ringtone.view.recycle.SmoothScrollLayoutManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.ringtone.util.AdManager;
import app.ringtone.util.DateFormatUtil;
import app.ui.DialogCallback;
import drag.DragTouchCallback;
import app.activity.VideoDirFragment;
import app.activity.VideoFileFragment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import media.scan.BezierEvaluator;
import media.scan.MediaScanManager;
import app.model.MediaEntity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import panel.PanelStateListener;
import app.ringtone.FileUtils;
import task.TaskExecutor;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;
import widget.MovableImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectVideoActivity extends BaseActivity implements PanelStateListener, View.OnClickListener, DialogCallback {

    private SlidingUpPanelLayout slidingPanel;
    private AppCompatImageView directionImage;
    TextView numText;
    private TextView dragTip;
    private RelativeLayout tipsLayout;
    FrameLayout menuFrame;
    View nextButton;
    private RecyclerView recyclerView;
    private LinearLayout container;
    private CustomToolbarLayout toolbarLayout;
    private SelectedVideoAdapter adapter;
    private String operationType;
    /**
     * Device memory class in megabytes from ActivityManager, used in applyIcon to cap the tray
     * size on smaller heaps.
     */
    private int memoryClass;
    /**
     * Overwritten with "type_single" in initView, so after setup getName2 returns that value and
     * the drag view is hidden.
     */
    private String selectionMode = "type_multiple";
    protected LoadingView loadingView;

    /**
     * Same steps as the end of onActivityResult: hide the loading view, then queue a
     * SaveRecordTask task.
     */
    static void hideLoading(SelectVideoActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        TaskExecutor.execute(new SaveRecordTask(activity, 0));
    }

    /**
     * The operation type has to be "trim_video", "compress_video" or "video_to_mp3" for select to
     * act. A null value makes the string switch in select throw NullPointerException.
     */
    public static void start(BActivity activity, String operationType) {
        Intent intent = new Intent(activity, SelectVideoActivity.class);
        intent.putExtra("OperationType", operationType);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_select_video;
    }

    @Override
    protected final void initView(View contentView, Bundle savedInstanceState) {
        operationType = getIntent().getStringExtra("OperationType");

        selectionMode = "type_single";
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Sampled once per creation. applyIcon then compares it with 128 MB.
        memoryClass = activityManager.getMemoryClass();

        toolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setMenuBackground();
        toolbarLayout.setMenu(this, getResources().getString(R.string.all), new NavigationClickListener(this, 2));
        toolbarLayout.setToolbarVisible(false);

        slidingPanel = findViewById(R.id.sliding_up_panel_layout);
        slidingPanel.addPanelSlideListener(this);
        slidingPanel.setTouchEnabled(true);
        // With overlay off, the panel does not draw over the main content.
        slidingPanel.setOverlayed(false);
        // Remove the panel's shadow drawable through reflection
        try {
            Field shadowField = slidingPanel.getClass().getDeclaredField("mShadowDrawable");
            shadowField.setAccessible(true);
            shadowField.set(slidingPanel, null);
        } catch (Exception e) {
        }
        directionImage = findViewById(R.id.image_direct);
        directionImage.setOnClickListener(this);
        numText = findViewById(R.id.text_num);
        nextButton = findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new SmoothScrollLayoutManager(this));
        adapter = new SelectedVideoAdapter(this);
        adapter.setItemClickListener(new ToolbarActionListener(this));
        adapter.setMoveErrorListener(new MoveMediaTipCallback(this));
        recyclerView.setAdapter(adapter);
        // Long-press drag reordering of tray items runs through ItemTouchHelper, with
        // DragTouchCallback reporting moves to the adapter.
        DragTouchCallback callback = new DragTouchCallback(new ActivityCallbacks(this), adapter);
        callback.setDragEnabled(true);
        androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        container = findViewById(R.id.container);
        View dragView = findViewById(R.id.drag_view);
        // Because selectionMode was just set to "type_single", this always hides the drag view
        // here.
        dragView.setVisibility("type_single".equals(selectionMode)? View.GONE : View.VISIBLE);
        dragTip = findViewById(R.id.drag_tip);
        tipsLayout = findViewById(R.id.rl_tips);
        menuFrame = findViewById(R.id.fragment_menu);
        loadingView = findViewById(R.id.loading);

        loadData();
        // The file fragment is first built from whatever groups MediaScanManager already holds.
        // populateValues can replace it later.
        showFileFragment(MediaScanManager.getInstance().getBucketNames(), MediaScanManager.getInstance().getBucketMap());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_menu, new VideoDirFragment(), "VideoDirFragmentTag");
        transaction.commitAllowingStateLoss();

        // The interstitial is shown only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, null);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && data != null) {
            boolean mediaEntitySelect = data.getBooleanExtra("MediaEntitySelect", false);
            MediaEntity playVideoEntity = (MediaEntity) data.getSerializableExtra("MediaEntityData");
            // When the returned entity is marked selected, it is appended and onItemAdded(null)
            // updates the count and tips without any animation view to remove. Otherwise it is
            // removed from the tray only if present.
            if (mediaEntitySelect) {
                adapter.addItem(playVideoEntity);
                onItemAdded(null);
            } else {
                int position = adapter.indexOfItem(playVideoEntity);
                if (position != -1) {
                    removeItemAt(position);
                }
            }
            // The scan manager gets the returned entity's state, and then the same steps as
            // hideLoading run.
            MediaScanManager.getInstance().updateItem(playVideoEntity);
            loadingView.setVisibility(View.GONE);
            TaskExecutor.execute(new SaveRecordTask(this, 0));
        }
    }

    @Override
    public final void onPanelStateChanged(PanelState previousState, PanelState newState) {
        // When a drag starts from expanded, the arrow points up and the tips area shrinks to
        // dp_120. When it starts from collapsed, the arrow points down and the tips and list fill
        // the parent.
        if (previousState == PanelState.EXPANDED && newState == PanelState.DRAGGING) {
            directionImage.setImageResource(R.drawable.vector_up);
            int px = (int) getResources().getDimension(R.dimen.dp_120);
            RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, px);
            tipsLayout.setLayoutParams(tipsParams);
        } else if (previousState == PanelState.COLLAPSED && newState == PanelState.DRAGGING) {
            directionImage.setImageResource(R.drawable.vector_down);
            RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            tipsLayout.setLayoutParams(tipsParams);
            RelativeLayout.LayoutParams recyclerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutParams(recyclerViewParams);
        }
        // A collapsed panel with items gives the list a fixed dp_167 height. An anchored panel is
        // sent straight on to collapsed, so only expanded and collapsed are kept as resting
        // states.
        if (newState == PanelState.COLLAPSED) {
            if (adapter.getItemCount() != 0) {
                int px = (int) getResources().getDimension(R.dimen.dp_167);
                RelativeLayout.LayoutParams recyclerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, px);
                recyclerView.setLayoutParams(recyclerViewParams);
            }
        } else if (newState == PanelState.ANCHORED) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
        }
    }

    private void showFileFragment(List bucketNames, Map fileMap) {
        // The groups are stored in the scan manager before the fragment is replaced.
        // commitAllowingStateLoss lets the commit proceed even after the activity state has been
        // saved.
        MediaScanManager.getInstance().setGroups(bucketNames, fileMap);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, new VideoFileFragment(), "VideoFileFragmentTag");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final int getPosition(MediaEntity entity) {
        return adapter.indexOfItem(entity);
    }

    public final void onScanStarted() {
    }

    @Override
    public final void select(MediaEntity mediaEntity) {
        if (isDestroyed()) {
            return;
        }
        // Any operation type other than the three cases leaves select without effect.
        switch (operationType) {
            case "trim_video":
                String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/RingtoneCutter/";
                outputDir = outputDir + "VideoTrim" + "/";
                // Output goes to Movies/RingtoneCutter/VideoTrim/ and is named by the current time
                // in yyyyMMdd_HHmmss format with .mp4.
                TrimActivityEx.launch(this, mediaEntity.getPath(), outputDir + DateFormatUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".mp4", mediaEntity.getDuration(), "");
                break;
            case "compress_video":
                outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/RingtoneCutter/";
                outputDir = outputDir + "VideoCompress" + "/";
                Intent intent = CompressActivityEx.getTrimIntent(this, mediaEntity.getPath(), outputDir + DateFormatUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".mp4", mediaEntity.getDuration());
                intent.putExtra("MediaEntity", mediaEntity);
                startActivity(intent);
                break;
            case "video_to_mp3":
                outputDir = FileUtils.getRootDir() + "VideoToMP3/";
                String fileName = mediaEntity.getTitle();
                String outputPath = outputDir + fileName + "_MP3.mp3";
                int i = 1;
                // A numeric suffix is added until the name is free. For title "clip" the
                // candidates are clip_MP3.mp3, then clip1_MP3.mp3, then clip2_MP3.mp3.
                while (new File(outputPath).exists()) {
                    outputPath = outputDir + fileName + i + "_MP3.mp3";
                    i++;
                }
                VideoToMp3ActivityEx.openVideoToMp3(this, mediaEntity.getPath(), outputPath, mediaEntity.getDuration());
                break;
        }
    }

    @Override
    public final boolean isEnabled() {
        // Returns true once the scan has finished.
        return MediaScanManager.getInstance().isScanFinished();
    }

    protected final void loadData() {
        MediaScanManager.getInstance().startScan(new ResolutionPickerCallback(this));
    }

    @Override
    public final void populateValues(Map groupMap, List groupNames, String defaultGroupName) {
        if (isDestroyed()) {
            return;
        }
        if (!ObjectUtils.isEmpty(defaultGroupName)) {
            toolbarLayout.setMenuTitle(defaultGroupName);
        }
        showFileFragment(groupNames, groupMap);
        menuFrame.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_direct: {
                // The arrow toggles the panel: expanded goes to collapsed, and collapsed or hidden
                // goes to expanded. Anchored and dragging states are left alone.
                if (slidingPanel.getPanelState() != PanelState.EXPANDED) {
                    if (slidingPanel.getPanelState() == PanelState.COLLAPSED) {
                        slidingPanel.setPanelState(PanelState.EXPANDED);
                    } else if (slidingPanel.getPanelState() == PanelState.HIDDEN && slidingPanel.getPanelState() != PanelState.EXPANDED) {
                        slidingPanel.setPanelState(PanelState.EXPANDED);
                    }
                } else {
                    slidingPanel.setPanelState(PanelState.COLLAPSED);
                }
                break;
            }
            case R.id.button_next: {
                List<String> mediaPaths = new ArrayList<>();
                // For each tray entity, the trimmed path is taken when trim mode is on, otherwise
                // the source path.
                for (MediaEntity entity : (ArrayList<MediaEntity>) adapter.getItems()) {
                    mediaPaths.add(entity.isTrimMode() ? entity.getTrimPath() : entity.getPath());
                }
                break;
            }
            default:
                break;
        }
    }

    final void removeItemAt(int position) {
        adapter.removeItem(position);
        // The count is read after removal and sent to the UI thread. The drag tip stays visible
        // while items remain, and the empty-tray tips appear once the tray is empty.
        int itemCount = adapter.getItemCount();
        synchronized (this) {
            UiThreadExecutor.getInstance().post(new UpdateCountTask(this, itemCount));
        }
        dragTip.setVisibility(adapter.getItemCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        tipsLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A non-null animator marks a finished fly-in, and its target image is taken out of the
     * container. null is passed when there is no animation.
     */
    final void onItemAdded(Animator animator) {
        if (animator != null) {
            View targetV = (View) ((ObjectAnimator) animator).getTarget();
            container.removeView(targetV);
        }
        // With n items, the last row n-1 is refreshed and scrolled into view. For example, after a
        // third item, row 2 is refreshed.
        int newPosition = adapter.getItemCount();
        adapter.notifyItemChanged(newPosition - 1);
        recyclerView.scrollToPosition(newPosition - 1);
        synchronized (this) {
            UiThreadExecutor.getInstance().post(new UpdateCountTask(this, newPosition));
        }
        nextButton.setEnabled(true);
        dragTip.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void applyIcon(MediaEntity mediaEntity, int[] location, Drawable frameAtTime) {
        if (mediaEntity == null) {
            return;
        }
        int position = adapter.indexOfItem(mediaEntity);
        if (position != -1) {
            removeItemAt(position);
        } else {
            String Path = mediaEntity.getPath();
            if (ObjectUtils.isEmpty(Path)) {
                return;
            }
            if (!new File(Path).exists()) {
                ToastUtils.showToast(getApplicationContext(), 0, getResources().getString(R.string.alarm));
                return;
            }
            int itemCount = adapter.getItemCount();
            String message;
            // On heaps under 128 MB, more than 45 items gets the select_over_photo message. Any
            // device refuses once 40 items are present, so with 40 items the next add shows
            // not_add_more_video.
            if (memoryClass < 128) {
                if (itemCount > 45) {
                    message = getString(R.string.select_over_photo);
                    ToastUtils.showToast(this, 0, message);
                    return;
                }
            }
            if (itemCount >= 40) {
                message = getResources().getString(R.string.not_add_more_video);
                ToastUtils.showToast(this, 0, message);
                return;
            }
            // The item enters the adapter before the animation starts. Only the count, scroll and
            // tips wait for the fly-in.
            adapter.addItem(mediaEntity);
            int[] containerLocation = new int[2];
            int[] numTextLocation = new int[2];
            container.getLocationInWindow(containerLocation);
            numText.getLocationInWindow(numTextLocation);
            MovableImageView flyingImage = new MovableImageView(this);
            flyingImage.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams flyingParams = new RelativeLayout.LayoutParams(60, 60);
            flyingImage.setLayoutParams(flyingParams);
            // Window coordinates minus the container's window position give container-local ones.
            // A tap at (300, 800) with the container at (0, 200) starts at (300, 600).
            flyingImage.setX(location[0] - containerLocation[0]);
            flyingImage.setY(location[1] - containerLocation[1]);

            // Without a supplied frame, Glide loads a 100x100 bitmap of the video into the image
            // with automatic disk caching. This is skipped for a destroyed activity, where
            // Glide.with would throw.
            if (frameAtTime == null && !isDestroyed()) {
                com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(this)
                        .asBitmap();
                requestBuilder.load(mediaEntity.getPath());
                com.bumptech.glide.RequestBuilder cachedRequest = (com.bumptech.glide.RequestBuilder) requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                ((com.bumptech.glide.RequestBuilder) cachedRequest.override(100, 100)).into(flyingImage);
            } else {
                flyingImage.setImageDrawable(frameAtTime);
            }
            container.addView(flyingImage);

            PointF startPointF = new PointF();
            PointF endPointF = new PointF();
            PointF controlPointF = new PointF();
            startPointF.x = location[0] - containerLocation[0];
            startPointF.y = location[1] - containerLocation[1];
            endPointF.x = numTextLocation[0] - containerLocation[0];
            endPointF.y = numTextLocation[1] - containerLocation[1];
            // The control point takes the count label's x and the start's y, so the path bends
            // sideways first and then toward the label.
            controlPointF.x = numTextLocation[0] - containerLocation[0];
            controlPointF.y = location[1] - containerLocation[1];

            // ObjectAnimator drives the property named "mPointF" through a matching setter on
            // MovableImageView, for 500 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofObject(flyingImage, "mPointF", new BezierEvaluator(controlPointF), startPointF, endPointF);
            objectAnimator.setDuration(500);
            objectAnimator.addListener(new SelectVideoAnimatorListener(this));
            objectAnimator.start();
        }
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected final void onDestroy() {
        // The scan is stopped before the base class tears down the activity.
        MediaScanManager.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Queued TaskExecutor work, such as SaveRecordTask, is cancelled before the activity
        // finishes.
        TaskExecutor.cancelAll();
        super.onBackPressed();
    }

    @Override
    public final String getName2() {
        return selectionMode;
    }
}
