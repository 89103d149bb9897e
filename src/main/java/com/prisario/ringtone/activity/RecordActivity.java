/*
 * Records audio through a shared recorder and shows its duration, waveform and
 * start/pause/stop/discard controls. initView registers the activity as a PlayerCallback. The
 * recorder then reports waveform queue changes, whether it is capturing, and the finished Audio,
 * which is inserted into the database and opened in AudioPreviewActivity. The start button either
 * starts a new recording or stops and saves the current one, while the stop button toggles pause.
 * Discard and back first pause capture and ask for confirmation. A main-thread Handler runs timed
 * UI tasks and is cleared whenever capture pauses, resets, finishes or the screen ends.
 */
package com.prisario.ringtone.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.app.ActivityCompat;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioListenerManager;
import app.audio.AudioRecorder;
import app.audio.PlayerCallback;
import app.audiodb.AudioInsertDao;
import app.config.PermissionUtil;
import app.dialog.AlertDialogConfig;
import app.dialog.AlertDialogView;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.ringtone.util.AdManager;
import app.ringtone.util.RingtoneUtils;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.model.soundclip.RecordWaveView;
import com.lb.library.permission.SettingsDialogBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records through the shared AudioRecorder singleton. The listener added in initView must be
 * removed in onDestroy, or the singleton keeps calling into a dead activity.
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener, PlayerCallback {
    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        View statusBarSpace = findViewById(R.id.status_bar_space);
        WindowUtils.applyStatusBarPadding(statusBarSpace);
        // Deferred with post so the runnable runs after the current layout work rather than during
        // initView.
        statusBarSpace.post(new StatusBarInsetRunnable(this, contentView));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.record);
        toolbar.setNavigationOnClickListener(new RecordBackClickListener(this));
        motionLayout = findViewById(R.id.motionLayout);
        durationText = findViewById(R.id.record_duration);
        startPauseButton = findViewById(R.id.record_start_pause);
        stopButton = findViewById(R.id.record_stop);
        discardButton = findViewById(R.id.record_discard);
        waveView = contentView.findViewById(R.id.soundWaveView);
        startPauseButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
        // Stop stays disabled until a recording starts successfully, and onAudioAdded disables it
        // again.
        stopButton.setEnabled(false);
        AudioRecorder.getInstance().addListener(this);
        // Syncs isRecording and the stop button's selected look with a recorder that may already
        // be capturing when the screen opens.
        onLoopChanged(AudioRecorder.getInstance().isActive());
        handler = new Handler(getMainLooper());


        if(savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, null);
        }
    }

    /**
     * Widens the duration text to its current measured width plus 100 pixels, for example 240 to
     * 340. getWidth is 0 before layout, so a call made too early yields just 100.
     */
    public static void widenDurationView(RecordActivity activity) {

        ViewGroup.LayoutParams param = activity.durationText.getLayoutParams();
        param.width = activity.durationText.getWidth() + 100;
        activity.durationText.setLayoutParams(param);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void onBackPressed() {
        // As used in this class, isRecording on the recorder means a session exists, paused or
        // not, while isActive means it is capturing right now.
        if (AudioRecorder.getInstance().isRecording()) {

            // Holds whether capture was running before the dialog paused it, so the "no" listener
            // receives that fact in a mutable holder.
            AtomicBoolean isRecording = new AtomicBoolean(false);
            if (AudioRecorder.getInstance().isActive()) {
                AudioRecorder.getInstance().pause();
                isRecording.set(true);
            }

            AlertDialogConfig config = AlertDialogConfig.createDefault(this);

            config.message = getString(R.string.recording_discard);
            config.positiveButtonText = getString(R.string.yes);
            config.negativeButtonText = getString(R.string.no);
            config.negativeListener = new RecordStopDialogListener(this, config, isRecording);
            config.positiveListener = new DialogClickHandler(this, config, 0);

            AlertDialogView.showAlertDialog(this, config);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioRecorder.getInstance().removeListener(this);
        // Drops any pending timed task so none runs against the destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_start_pause:
                // When the permission is missing, the request is fired and nothing else happens on
                // this tap. Request code 12306 is also the one set on the settings dialog in
                // requestRecordPermission.
                boolean granted = PermissionUtil.hasPermissions(this, audioPermissions);
                if (!granted) {
                    ActivityCompat.requestPermissions(this, audioPermissions, 12306);
                }
                if (granted) {
                    if (AudioRecorder.getInstance().isRecording()) {
                        // A session shorter than 1000 ms is not saved. For example, a duration of
                        // 800 shows the tip and returns, and the recording keeps going.
                        if (AudioRecorder.getInstance().getDuration() < 1000L) {
                            ToastUtils.showShortToast(this, R.string.record_error_tip);
                            return;
                        }
                        AudioRecorder.getInstance().stopAndSave(this);
                    } else {
                        // start returns false if the recorder could not be opened. In that case
                        // only a toast is shown and the controls stay in their idle state.
                        boolean recorderStarted = AudioRecorder.getInstance().start(this);
                        if (!recorderStarted) {
                            ToastUtils.showShortToast(this, R.string.open_record_failed);
                        } else {
                            // On success capture is resumed at once, stop is enabled, the layout
                            // animates to its end state and the start button shows as selected.
                            AudioRecorder.getInstance().resume();

                            this.stopButton.setEnabled(true);
                            motionLayout.transitionToEnd();
                            startPauseButton.setSelected(true);
                            durationText.post(new RecordStartRunnable(this, 2));
                        }
                    }
                }
                break;
            case R.id.record_stop:
                // Acts only inside a session: it pauses capture and cancels pending timed tasks
                // when active, and resumes capture when paused.
                if (AudioRecorder.getInstance().isRecording()) {
                    if (AudioRecorder.getInstance().isActive()) {
                        handler.removeCallbacksAndMessages(null);
                        AudioRecorder.getInstance().pause();
                    } else {
                        AudioRecorder.getInstance().resume();
                    }
                }
                break;
            case R.id.record_discard:
                if (AudioRecorder.getInstance().isRecording()) {
                    // Pending tasks are cancelled before the dialog opens. The positive listener
                    // gets the reset, and the negative one gets whether capture had been running.
                    handler.removeCallbacksAndMessages(null);
                    AtomicBoolean isRecording = new AtomicBoolean(false);
                    if (AudioRecorder.getInstance().isActive()) {
                        AudioRecorder.getInstance().pause();
                        isRecording.set(true);
                    }
                    AlertDialogConfig config = AlertDialogConfig.createDefault(this);
                    config.message = getString(R.string.recording_discard);
                    config.positiveButtonText = getString(R.string.yes);
                    config.negativeButtonText = getString(R.string.no);
                    config.negativeListener = new RecordStopDialogListener(this, config, isRecording);
                    config.positiveListener = new RecordResetDialogListener(this, config);
                    AlertDialogView.showAlertDialog(this, config);
                }
                break;
        }
    }

    /**
     * Used for both the permission check and the permission request in onClick.
     */
    final static String[] audioPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    public void requestRecordPermission() {
        // shouldShowRequestPermissionRationale returns false when the user has chosen not to be
        // asked again, so this branch offers the app-settings dialog. Otherwise a dialog explains
        // the need with OK and Cancel buttons.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            AlertDialogConfig config = AlertDialogConfig.createDefault(this);
            config.title = getString(R.string.permission_title);
            config.message = getString(R.string.permissions_contact_ask_again);
            SettingsDialogBuilder requestPermissionDialog = new SettingsDialogBuilder(this);
            requestPermissionDialog.setDialogParams(config);
            requestPermissionDialog.setRequestCode(12306);
            requestPermissionDialog.build().show();
        } else {
            AlertDialogConfig config = AlertDialogConfig.createDefault(this);
            config.title = getString(R.string.permission_title);
            config.message = getString(R.string.permissions_contact_ask);
            config.positiveButtonText = getString(R.string.ok);
            config.negativeButtonText = getString(R.string.cancel);
            config.positiveListener = new RecordPermissionRequestListener(this, config);
            AlertDialogView.showAlertDialog(this, config);
        }
    }

    @Override
    public void onQueueChanged(LinkedList queue, int pos, int dur) {
        // Each queue update redraws the waveform and resets position to 0. It also stores the new
        // total, formats it into the duration text and restarts the timed task 10 ms later,
        // replacing any earlier one.
        waveView.updateWave(queue, pos);
        handler.removeCallbacksAndMessages(null);
        position = 0;
        duration = dur;
        durationText.setText(RingtoneUtils.formatTime(duration));
        handler.postDelayed(new ActivityTask(this, 1), 10L);
    }

    @Override
    public void onAudioAdded(Audio audio) {
        // A finished clip returns the screen to idle: no session flag, no pending tasks, buttons
        // and layout back to their start state. Only then is the clip stored, listeners are
        // notified and the preview opened.
        isRecording = false;
        handler.removeCallbacksAndMessages(null);
        startPauseButton.setSelected(false);
        stopButton.setEnabled(false);
        motionLayout.transitionToStart();
        AudioInsertDao.getInstance().insert(audio);
        AudioListenerManager.getInstance().notifyChanged();
        AudioPreviewActivity.start(this, audio);
    }

    @Override
    public void onLoopChanged(boolean isLooping) {
        // The flag passed in is the capture state, and the stop button's selected look mirrors it.
        isRecording = isLooping;
        stopButton.setSelected(isLooping);
    }

    @Override
    public void onPermissionResult(int state, ArrayList permissions) {
        // Rechecks the real grant instead of reading state or permissions, and asks again through
        // requestRecordPermission while the permission is still missing.
        boolean granted = PermissionUtil.hasPermissions(this, audioPermissions);
        if (!granted) {
            requestRecordPermission();
        }
    }

    /**
     * Sets the status bar space height to the given pixel value in both the start and end
     * constraint sets. This keeps the height the same on either side of the motion transition.
     */
    static void applyMotionState(RecordActivity activity, int state) {
        androidx.constraintlayout.widget.ConstraintSet startConstraintSet = activity.motionLayout.getConstraintSet(R.id.record_start);
        startConstraintSet.constrainHeight(R.id.status_bar_space, state);
    startConstraintSet.applyTo(activity.motionLayout);
        androidx.constraintlayout.widget.ConstraintSet endConstraintSet = activity.motionLayout.getConstraintSet(R.id.record_end);
        endConstraintSet.constrainHeight(R.id.status_bar_space, state);
    endConstraintSet.applyTo(activity.motionLayout);
    }

    MotionLayout motionLayout;
    TextView durationText;
    ImageView startPauseButton;
    private ImageView stopButton;
    private ImageView discardButton;
    /**
     * Mirrors the capture state as last reported to onLoopChanged, or as cleared by onAudioAdded.
     */
    boolean isRecording = false;

    /**
     * Holds the total reported by onQueueChanged and shown through RingtoneUtils.formatTime.
     * position is reset to 0 on every queue change.
     */
    int duration = 0;
    int position = 0;
    private RecordWaveView waveView;
    /**
     * Created in initView on the main looper. All timed UI work goes through it, so one
     * removeCallbacksAndMessages(null) call cancels everything.
     */
    Handler handler;
}
