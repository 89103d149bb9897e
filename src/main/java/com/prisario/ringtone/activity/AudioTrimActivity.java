/*
 * Runs a single-audio editing screen. WaveLoader loads the file into a SegmentPlayer and reports
 * progress and failures back here, and onWaveData hands the decoded waveform to AudioWaveView.
 * Selection changes from the waveform, the time view and the buttons are forwarded to each other
 * and to the player segment. Edits and exports go through AudioClipboard, and RingtoneCutter
 * reports back through onCompleted, which either reloads the waveform or leaves for a preview.
 * checkArguments must set audio before initView reads it, and the listeners registered in initView
 * are removed in onDestroy.
 */
package com.prisario.ringtone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.display.GiftActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.model.soundclip.AudioWaveView;
import com.prisario.ringtone.view.AudioEditModeView;
import com.prisario.ringtone.view.AudioEditTimeView;
import com.prisario.ringtone.view.MessageProgressBar;
import app.dialog.AlertDialogConfig;
import app.dialog.AlertDialogView;
import app.config.PermissionUtil;
import app.audiodb.AudioInsertDao;
import app.ringtone.dialog.FadeSettingDialog;
import app.ringtone.dialog.PreviewDialog;
import app.ringtone.dialog.SaveClipDialog;
import app.ringtone.dialog.VolumeSpeedDialog;
import editor.AudioModeListener;
import editor.AudioTimeListener;
import app.audio.AudioChangeListener;
import app.audio.AudioClipboard;
import app.audio.AudioListenerManager;
import app.audio.CutCallback;
import app.audio.CutListener;
import app.audio.RingtoneCutter;
import app.audio.SegmentPlayer;
import app.audio.WaveLoader;
import event.ListSelectEvent;
import appwall.AppState;
import app.activity.TrimTipsFragment;
import app.ringtone.util.LegacyPreferences;
import app.ringtone.util.RingtoneUtils;
import app.ringtone.menus.AudioTrimMenu;
import app.ringtone.menus.TrimMenuListener;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;
import app.log.ViewUtils;
import app.log.WindowUtils;
import audio.probe.FormatReader;
import wave.AudioWaveListener;
import audio.probe.WaveData;

import java.util.Objects;

/**
 * The activity is the listener for the waveform view, the mode and time views, the player, the
 * wave loader and the cutter, so most methods below are callbacks rather than direct calls.
 */
@SuppressLint("NonConstantResourceId")
public class AudioTrimActivity extends BaseActivity implements View.OnClickListener, TrimMenuListener, AudioWaveListener, AudioModeListener, AudioTimeListener, AudioChangeListener, CutListener, CutCallback {
    /**
     * Compared with "from" in onCompleted; only an intent that carries from=0 takes the
     * finish-and-dispatch path.
     */
    public static final int DEFAULT_FROM = 0;

    private AudioWaveView waveView;
    private TextView infoView, titleView;
    private ImageView zoomInButton, zoomOutButton, playPauseButton;
    private View titleLayout, zoomLayout, bottomControl;
    private MessageProgressBar loadingView;
    private AudioEditModeView modeView;
    private AudioEditTimeView timeView;

    /**
     * audio is replaced by each successful load in onWaveData. originalAudio is a copy taken in
     * checkArguments and retaken only when a load brings a different id, and onBackPressed
     * compares the two to decide whether to confirm leaving.
     */
    private Audio audio, originalAudio;
    /**
     * The defaults mean no fade and unity volume and speed. saveClip treats any other volume as
     * needing a timed render.
     */
    private float fadeIn = 0, fadeOut = 0, volume = 1F, speed = 1F;

    /**
     * The same player is passed into the WaveLoader constructor, and player.isReady() later
     * decides whether the editor is re-enabled after a failure.
     */
    private SegmentPlayer player;
    WaveLoader waveLoader;
    /**
     * Both default to -1 when the extras are absent; index is only used as the position in the
     * ListSelectEvent sent from onCompleted.
     */
    private int from = -1;
    private int index = -1;
    /**
     * Either 0 or the System.currentTimeMillis() value taken in saveClip, read once in onCompleted
     * to compute renderTime.
     */
    private long openTime;

    /**
     * Only "audio" is sent, so "from" and "index" read as -1 in checkArguments.
     */
    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, AudioTrimActivity.class);
        // checkArguments reads the audio back under this same "audio" key.
        intent.putExtra("audio", audio);
        context.startActivity(intent);
    }


    @Override
    protected final boolean checkArguments(Bundle savedInstanceState) {
        // An explicit "audio" extra is read first; a VIEW intent that RingtoneUtils can resolve
        // then replaces it, while an unresolved one leaves the extra in place.
        Intent intent = getIntent();
        if (intent != null) {
            audio = intent.getParcelableExtra("audio");
            from = intent.getIntExtra("from", -1);
            index = intent.getIntExtra("index", -1);
        }
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Audio audio = RingtoneUtils.getAudioFromIntent(this, intent);
            if (audio != null) {
                this.audio = audio;
            }
        }
        // With no audio from either source, this returns true at once, skipping the originalAudio
        // copy and the base class check.
        if (this.audio == null) {
            return true;
        }
        // A copy rather than the same reference, so that later changes to this.audio cannot also
        // change the snapshot used for comparison.
        originalAudio = this.audio.copy();
        return super.checkArguments(savedInstanceState);
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.activity_audio_trim;
    }

    @Override
    @SuppressLint("ResourceType")
    protected final void initView(View view, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new TrimPreviewBackClickListener(this, 0));
        toolbar.findViewById(R.id.menu_save).setOnClickListener(this);
        toolbar.findViewById(R.id.menu_more).setOnClickListener(this);
        titleView = toolbar.findViewById(R.id.title);
        titleView.setText(audio.getFullName());
        RingtoneUtils.adjustTextSize(this, titleView);
        // Posted to the title's message queue so the spacing is worked out from the text size the
        // title has after this pass, not before adjustTextSize has taken effect.
        titleView.post(() -> updateTitleLineSpacing(AudioTrimActivity.this));
        titleLayout = toolbar.findViewById(R.id.title_layout);
        zoomLayout = findViewById(R.id.zoom_layout);
        zoomInButton = findViewById(R.id.audio_editor_zoom_in);
        zoomOutButton = findViewById(R.id.audio_editor_zoom_out);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        waveView = findViewById(R.id.waveform);
        waveView.setListener(this);
        infoView = findViewById(R.id.audio_editor_info);
        loadingView = findViewById(R.id.loading);
        bottomControl = view.findViewById(R.id.audio_edit_bottom_control);
        playPauseButton = view.findViewById(R.id.audio_editor_play_pause);
        playPauseButton.setOnClickListener(this);
        view.findViewById(R.id.audio_editor_fade).setOnClickListener(this);
        view.findViewById(R.id.audio_editor_start).setOnClickListener(this);
        view.findViewById(R.id.audio_editor_seek_backward).setOnClickListener(this);
        view.findViewById(R.id.audio_editor_seek_forward).setOnClickListener(this);
        view.findViewById(R.id.audio_editor_end).setOnClickListener(this);
        view.findViewById(R.id.audio_editor_audio_list).setOnClickListener(this);
        view.findViewById(R.id.audio_editor_volume).setOnClickListener(this);
        view.findViewById(R.id.audio_edit_gift).setOnClickListener(this);
        modeView = view.findViewById(R.id.audio_edit_mode);
        timeView = view.findViewById(R.id.audio_edit_time);
        modeView.setListener(this);
        timeView.setListener(this);
        timeView.showHint(view);
        setEditorEnabled(false);
        player = new SegmentPlayer();
        player.addListener(this);
        waveLoader = new WaveLoader(player);
        waveLoader.addListener(this);
        waveLoader.load(audio, true);
        AudioClipboard.getInstance().clear();
        applyEditMode(modeView.getMode());
        setPlaying(player.isPlaying());
        if (savedInstanceState == null) {
            showTipsFragment(false);
        }
        RingtoneCutter.getInstance().addListener(this);
    }

    // Slightly wider line spacing while the title is shown at its full (not shrunk) text size
    private static void updateTitleLineSpacing(AudioTrimActivity activity) {
        // For example, with an auto-size maximum of 20 the multiplier is 1.1 while the paint size
        // is 20, and 1.0 once the title has been shrunk to 16.
        activity.titleView.setLineSpacing(0F, (activity.titleView.getPaint().getTextSize() != androidx.core.widget.TextViewCompat.getAutoSizeMaxTextSize(activity.titleView)) ? 1F : 1.1F);
    }

    /**
     * Called with false when a load or transcode starts, with true after onWaveData, and with
     * player.isReady() after the other load and transcode callbacks, so the controls follow
     * whether playback is prepared.
     */
    private void setEditorEnabled(boolean enable) {
        waveView.setEnabled(enable);
        ViewUtils.setEnabledRecursive(titleLayout, enable, null);
        ViewUtils.setEnabledRecursive(zoomLayout, enable, null);
        ViewUtils.setEnabledRecursive(modeView, enable, null);
        ViewUtils.setEnabledRecursive(timeView, enable, null);
        ViewUtils.setEnabledRecursive(bottomControl, enable, new ActivityCallbacks(this));
    }

    public final void showTipsFragment(boolean force) {
        // The "first_from_edit_audio" flag defaults to true and is cleared the first time the tips
        // show; force, used from the menu, ignores the flag and slides the fragment in instead of
        // showing it with no animation.
        if (force || LegacyPreferences.getInstance().getBoolean("first_from_edit_audio", true)) {
            LegacyPreferences.getInstance().putBoolean("first_from_edit_audio", false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (force) {
                transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
            } else {
                transaction.setCustomAnimations(0, 0);
            }
            transaction.add(android.R.id.content, new TrimTipsFragment(), TrimTipsFragment.class.getSimpleName());
            // Being on the back stack, the tips fragment is removed first by back, which
            // onBackPressed checks before anything else.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    protected final void onDestroy() {
        // The null checks allow for a destroy before initView has assigned these fields. Listeners
        // are removed before the player is released, so the cutter, player and loader stop calling
        // back into this activity.
        super.onDestroy();
        if (waveView != null) {
            waveView.stopBlink();
        }
        AudioClipboard.getInstance().clear();
        RingtoneCutter.getInstance().clean();
        RingtoneCutter.getInstance().removeListener(this);
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
        if (waveLoader != null) {
            waveLoader.removeListener(this);
            waveLoader.setBusy();
        }
    }

    @Override
    protected final void onPause() {
        // Pausing here keeps audio from playing while the screen is not in the foreground.
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public final void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // While a load is running, back stops the loader with setBusy. It leaves only if the audio
        // still equals the snapshot, and otherwise stays on the screen without showing a dialog.
        if (waveLoader != null && waveLoader.isLoading()) {
            waveLoader.setBusy();
            if (originalAudio != null && originalAudio.equals(audio)) {
                super.onBackPressed();
            }
            return;
        }
        // Ask before leaving when the audio was edited or the clipboard holds clips
        if ((originalAudio != null && !originalAudio.equals(audio)) || AudioClipboard.getInstance().hasClips()) {
            AlertDialogConfig config = AlertDialogConfig.createDefault(this);
            config.title = getString(R.string.quit_tip);
            config.positiveButtonText = getString(R.string.quit_scan);
            config.negativeButtonText = getString(R.string.cancel);
            config.positiveListener = new TrimConfirmClickListener(this, config);
            AlertDialogView.showAlertDialog(this, config);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // TaskRunnable is posted 230 ms after every result, before the request code is checked.
        UiThreadExecutor.getInstance().postDelayed(new TaskRunnable(this, 0), 230L);
        // 12345: another audio was picked in AudioSelectForTrimActivity
        if (requestCode == 12345 && resultCode == RESULT_OK && intent != null) {
            Audio audio = intent.getParcelableExtra("audio");
            if (audio != null) {
                waveLoader.load(audio, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int audioCant;
        switch (v.getId()) {
            case R.id.audio_editor_start:
                if (player.isPlaying()) {
                    if (player.getPosition() < waveView.getEndPosition()) {
                        waveView.setStartPosition(player.getPosition(), true);
                    } else {
                        waveView.moveSelection(player.getPosition());
                    }
                    // After the start marker moves, the player resumes inside the new segment.
                    player.resumeSegment();
                } else {
                    audioCant = R.string.audio_editor_no_playing;
                    ToastUtils.showShortToast(this, audioCant);
                }
                break;
            case R.id.audio_editor_end:
                if (player.isPlaying()) {
                    if (player.getPosition() > waveView.getStartPosition()) {
                        waveView.setEndPosition(player.getPosition(), true);
                    } else {
                        audioCant = R.string.audio_editor_end_error;
                        ToastUtils.showShortToast(this, audioCant);
                    }
                } else {
                    audioCant = R.string.audio_editor_no_playing;
                    ToastUtils.showShortToast(this, audioCant);
                }
                break;
            case R.id.audio_editor_zoom_in:
                waveView.zoomIn();
                break;
            case R.id.audio_editor_zoom_out:
                waveView.zoomOut();
                break;
            case R.id.audio_editor_play_pause:
                // In mode 3 the play button calls pasteClip with the current selection instead of
                // toggling playback. seekTo does the same.
                if (modeView.getMode() == 3) {
                    // originalAudio's title is passed rather than the current audio's, so pasted
                    // results are named from the file first opened or last loaded with a new id.
                    AudioClipboard.getInstance().pasteClip(this, waveView.getFormat(), audio.getDuration(), waveView.getStartPosition(), waveView.getEndPosition(), originalAudio.getTitle());
                } else {
                    player.togglePlayback();
                }
                break;
            case R.id.menu_more:
                if (PermissionUtil.isAllowed()) {
                    new AudioTrimMenu(this, this).showFrom(v);
                }
                break;

            case R.id.menu_save:
                if (PermissionUtil.isAllowed()) {
                    // In mode 3 there is nothing to save until the clipboard has clips.
                    if (modeView.getMode() == 3 && !AudioClipboard.getInstance().hasClips()) {
                        ToastUtils.showShortToast(this, R.string.clipboard_null);
                        break;
                    }
                    // The result must stay at least one second long
                    if (modeView.getMode() == 2) {
                        if (!AudioClipboard.getInstance().canPaste(this, waveView.getStartPosition(), waveView.getEndPosition(), waveView.getMaxPosition())) {
                            break;
                        }
                    } else if (!AudioClipboard.getInstance().canCopy(this, waveView.getStartPosition(), waveView.getEndPosition())) {
                        break;
                    }

                    Audio audio = this.audio;
                    // The dialog is told to offer fading in mode 1 when a fade is set, and in any
                    // mode when the audio carries a tag.
                    boolean enableFade = (modeView.getMode() == 1 && (fadeIn > 0F || fadeOut > 0F)) || this.audio.getTag() != null;
                    SaveClipDialog dialog = new SaveClipDialog();
                    Bundle args = new Bundle();
                    args.putParcelable("audio", audio);
                    args.putBoolean("enableFade", enableFade);
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.audio_editor_audio_list:
                player.pause();
                if (PermissionUtil.isAllowed()) {
                    // The picker receives the current audio id; its choice comes back to
                    // onActivityResult with request code 12345 and is loaded there.
                    int editFrom = audio.getId();
                    Intent intent = new Intent(AudioTrimActivity.this, AudioSelectForTrimActivity.class);
                    intent.putExtra("audioId", editFrom);
                    startActivityForResult(intent, 12345);
                }
                break;
            case R.id.audio_editor_volume:
                if (PermissionUtil.isAllowed()) {
                    // The dialog is seeded with the current fields so it opens on the values last
                    // applied.
                    VolumeSpeedDialog dialog = new VolumeSpeedDialog();
                    Bundle args = new Bundle();
                    args.putFloat("volume", volume);
                    args.putFloat("speed", speed);
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.audio_editor_fade:
                if (PermissionUtil.isAllowed()) {
                    // Fading is only offered in mode 1, the same mode saveClip checks before
                    // timing a render.
                    if (modeView.getMode() != 1) {
                        ToastUtils.showShortToast(this, R.string.fade_failure);
                    } else {
                        FadeSettingDialog.newInstance(fadeIn, fadeOut, volume).show(getSupportFragmentManager(), null);
                    }
                }
                break;
            case R.id.audio_editor_seek_backward:
                if (player.isPlaying()) {
                    player.rewind();
                } else {
                    audioCant = R.string.audio_editor_no_playing;
                    ToastUtils.showShortToast(this, audioCant);
                }
                break;
            case R.id.audio_editor_seek_forward:
                if (player.isPlaying()) {
                    player.fastForward();
                } else {
                    audioCant = R.string.audio_editor_no_playing;
                    ToastUtils.showShortToast(this, audioCant);
                }
                break;
            case R.id.audio_edit_gift:
                if (PermissionUtil.isAllowed()) {
                    AppState.getInstance();
                    GiftActivity.start(this);
                }
                break;
        }

    }

    @Override
    public final void onAudioChanged(Audio audio) {
    }

    public final void seekTo(int duration) {
        // Mode 3 pastes the selection here, as the play button does. Otherwise it seeks and starts
        // the player if it was stopped, so a seek always leaves playback running.
        if (modeView.getMode() == 3) {
            AudioClipboard.getInstance().pasteClip(this, waveView.getFormat(), audio.getDuration(), waveView.getStartPosition(), waveView.getEndPosition(), originalAudio.getTitle());
            return;
        }

        player.seekTo(duration);
        if (!player.isPlaying()) {
            player.start();
        }
    }

    /**
     * Run after each load; the zoom buttons follow the waveform's own zoom limits.
     */
    public final void onZoomChanged() {
        zoomInButton.setEnabled(waveView.canZoomIn());
        zoomOutButton.setEnabled(waveView.canZoomOut());
    }

    public final int getPlayPosition() {
        return player.getPosition();
    }

    /**
     * Kept in fields for the dialogs and saveClip. The player gets the same values so the
     * preview matches the export.
     */
    public final void applyFade(float fadeIn, float fadeOut) {
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        player.setFadeTime(fadeIn, fadeOut);
    }

    /**
     * The fields are what saveClip exports and what the fade and volume dialogs are opened with.
     */
    public final void applyVolumeAndSpeed(float volume, float speed) {
        this.volume = volume;
        this.speed = speed;
        player.setSpeed(volume);
        player.setSpeed2(speed);
    }

    public final void saveClip(int outputFormat, String newtitle) {
        // Duration, selection and format are all read at save time, so the export uses the markers
        // as they are when the save dialog is confirmed.
        int duration = audio.getDuration();
        int startMillis = waveView.getStartPosition();
        int endMillis = waveView.getEndPosition();
        FormatReader waveData = waveView.getFormat();
        if (!TextUtils.isEmpty(newtitle)) {
            // Every "?" in a non-empty title becomes "_"; for example "why?.mp3" becomes
            // "why_.mp3".
            newtitle = newtitle.replace("?", "_");
        }
        AudioClipboard.getInstance().exportClip(this, fadeIn, fadeOut, volume, speed, outputFormat, waveData, duration, startMillis, endMillis, modeView.getMode(), newtitle, (audio.getTag() != null));
        // Render time is only measured for trims that need processing
        openTime = modeView.getMode() == 1 && (fadeIn > 0 || fadeOut > 0 || volume != 1.0F) ? System.currentTimeMillis() : 0;
    }

    public final void handleEditMenuItem(int action) {
        // action is the string resource id of the chosen menu item, so each case compares against
        // R.string values rather than view ids.
        switch (action) {
            case R.string.audio_editor_copy:
                AudioClipboard.getInstance().copyClip(this, waveView.getFormat(), audio.getDuration(), waveView.getStartPosition(), waveView.getEndPosition());
                break;

            case R.string.audio_editor_cut:
                // The cut item calls the clipboard's saveClip with the current selection and the
                // original title.
                AudioClipboard.getInstance().saveClip(this, waveView.getFormat(), audio.getDuration(), waveView.getStartPosition(), waveView.getEndPosition(), originalAudio.getTitle());
                break;

            case R.string.audio_editor_paste:
                // Paste passes only the end marker, not the start, as the position for the
                // clipboard's mixClip.
                AudioClipboard.getInstance().mixClip(this, waveView.getFormat(), audio.getDuration(), waveView.getEndPosition(), originalAudio.getTitle());
                break;

            case R.string.audio_editor_reset:
                // Reset puts the markers back and restarts the player's segment so playback
                // matches the restored selection.
                waveView.reset(true);
                player.restartSegment();
                break;
            case R.string.audio_editor_tips:
                showTipsFragment(true);

            default:
                break;
        }
    }

    @Override
    public final void onLoadEnd() {
        setEditorEnabled(player.isReady());
        loadingView.setVisibility(View.GONE);
        AlertDialogConfig alertConfig = AlertDialogConfig.createDefault(AudioTrimActivity.this);
        alertConfig.message = getString(R.string.load_wave_error);
        alertConfig.positiveButtonText = getString(R.string.ok);
        AlertDialogView.showAlertDialog(AudioTrimActivity.this, alertConfig);
    }

    @Override
    public final void onSeek(int percent) {
        // percent fills the wave_load_progress text, with a "%" appended.
        loadingView.setMessage(getString(R.string.wave_load_progress, percent) + "%");
    }

    @Override
    public final void onWaveData(Audio audio, WaveData result) {
        // onCompleted gives reloaded results the current id, so after an edit the snapshot is kept
        // and onBackPressed compares the edited audio with it; only a file picked from the list,
        // with its own id, resets the snapshot.
        if (audio.getId() != originalAudio.getId()) {
            originalAudio = audio.copy();
        }
        this.audio = audio;
        loadingView.setVisibility(View.GONE);
        setEditorEnabled(true);

        titleView.setText(audio.getFullName());
        RingtoneUtils.adjustTextSize(this, titleView);
        titleView.post(() -> updateTitleLineSpacing(this));
        timeView.setTotalDuration(audio.getDuration());
        waveView.setWaveData(result, audio.getDuration());
        // The waveform gets its data and total duration before reset, and onZoomChanged runs after
        // both, so the zoom buttons reflect the new data.
        waveView.reset(false);
        onZoomChanged();

        FormatReader format = waveView.getFormat();
        if (format != null) {
            String info = format.getFormatName() + ",";
            info += format.getSampleRate() + "Hz,";
            info += format.getBitrate() + "kbps,";
            // The division is on whole milliseconds before the cast, so a duration of 12345 shows
            // as "12.0 seconds".
            info += (float) (audio.getDuration() / 1000) + " seconds";
            infoView.setText(String.valueOf(info));
        } else {
            infoView.setText("");
        }

        setPlaying(player.isPlaying());
        // Short audio starts zoomed in
        if (waveView.getMaxPosition() < 15000) {
            waveView.zoomIn();
            waveView.zoomIn();
        }
        // For example, audio of 8000 ms gets three zoomIn calls, 12000 ms gets two and 20000 ms
        // gets none.
        if (waveView.getMaxPosition() < 10000) {
            waveView.zoomIn();
        }
        // The "key_clip_guide" preference defaults to true, so the guide shows until something
        // stores false.
        boolean showHelp = LegacyPreferences.getInstance().getBoolean("key_clip_guide", true);
        waveView.setGuideVisible(showHelp);
    }

    @Override
    public final void onCleared() {
        // The cutter's cleared callback hides the loading view and reports clip_failed.
        loadingView.setVisibility(View.GONE);
        ToastUtils.showShortToast(this, R.string.clip_failed);
    }

    @Override
    public final void onError(int errorCode) {
        ToastUtils.showShortToast(this, R.string.play_unknown_error);
    }

    @Override
    public final void setPlaying(boolean playing) {

        // Besides the button state, the current player position is pushed to the waveform on every
        // change so its cursor starts from the right place.
        playPauseButton.setSelected(playing);
        waveView.setPlaying(playing);
        waveView.setPlayPosition(player.getPosition());
    }

    @Override
    public final void updateProgress(int currentPosition, int duration) {

    }

    @Override
    public final void onPlayCompleted() {
        player.toggleSegment();
    }

    @Override
    public final void onPause2() {
        setEditorEnabled(player.isReady());
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onWaveLoadStart() {
        // Disables the editor and shows the loading view at 0%, which onSeek then advances.
        setEditorEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setMessageVisible(true);
        loadingView.setMessage(getString(R.string.wave_load_progress, 0) + "%");
    }

    @Override
    public final void onTranscodeStart() {
        // Uses the transcode text, which onProgress then updates with the cutter's progress.
        setEditorEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setMessageVisible(true);
        loadingView.setMessage(getString(R.string.transcode_progress_2, 0) + "%");
    }

    @Override
    public final void onWaveReady() {
        // Re-enables the editor by player readiness, hides the loading view and shows the
        // invalid_file toast.
        setEditorEnabled(player.isReady());
        loadingView.setVisibility(View.GONE);
        ToastUtils.showShortToast(this, R.string.invalid_file);
    }

    /**
     * Only user edits in the time view are forwarded. The player then takes the waveform's start
     * position rather than startMillis, so it follows whatever value the waveform kept.
     */
    public final void onStartTimeChanged(int startMillis, boolean fromUser) {
        if (fromUser) {
            waveView.setStartPosition(startMillis, false);
            player.setSegmentStart(waveView.getStartPosition());
        }
    }

    public final void onEndTimeChanged(int endMillis, boolean fromUser) {
        if (fromUser) {
            // The end marker follows the same pattern: the waveform is set first and the player
            // reads the end position back from it.
            waveView.setEndPosition(endMillis, false);
            player.setSegmentEnd(waveView.getEndPosition());
        }
    }

    @Override
    public final void onCompleted(Audio audio, int mode) {

        Objects.toString(audio);
        loadingView.setVisibility(View.GONE);
        if (mode == 1) {
            audio.setId(this.audio.getId());
            waveLoader.load(audio, false);
            ToastUtils.showShortToast(this, R.string.clipboard_cutting);
        } else if (mode == 2) {
            audio.setId(this.audio.getId());
            AudioClipboard.getInstance().clear();
            waveLoader.load(audio, false);
            modeView.setMode(1);
        } else if (mode == 3) {
            // The new file is inserted and the change notified before either way of leaving the
            // screen, so lists are updated in both cases.
            AudioInsertDao.getInstance().insert(audio);
            AudioListenerManager.getInstance().notifyChanged();
            // "from" is -1 unless the intent carried it, and start() never sets it. So only
            // callers that pass from=0 finish here and dispatch ListSelectEvent. Every other
            // caller goes on to the preview screen.
            if (from == DEFAULT_FROM) {
                ToastUtils.showShortToast(this, R.string.save_success);
                AudioListenerManager.getInstance().dispatchEvent(new ListSelectEvent(audio, index));
                finish();
            } else {
                // openTime is non-zero only when saveClip started a measurement. For example,
                // saving at 10000 and completing at 11500 passes a renderTime of 1500 ms.
                if (openTime > 0) {
                    long openTime = System.currentTimeMillis();
                    long renderTime = openTime - this.openTime;
                    Intent intent = new Intent(AudioTrimActivity.this, AudioPreviewActivity.class);
                    intent.putExtra("audio", audio);
                    intent.putExtra("renderTime", renderTime);
                    startActivity(intent);
                } else {
                    AudioPreviewActivity.start(this, audio);
                }

                ToastUtils.showShortToast(this, R.string.save_success);
            }
        } else if (mode == 4) {
            // In mode 4 the clipboard's current audio is set to the result before the preview
            // dialog opens.
            AudioClipboard.getInstance().setCurrentAudio(audio);
            PreviewDialog dialog = new PreviewDialog();
            Bundle args = new Bundle();
            args.putParcelable("audio", audio);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public final void onProgress(int progress) {

        // Same message format as onTranscodeStart, with the reported progress instead of 0.
        loadingView.setMessage(getString(R.string.transcode_progress_2, progress) + "%");
    }

    @Override
    public final void onCutStart() {
        // Shows the loading view without its text; any onProgress calls still update the message.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setMessageVisible(false);
    }

    @Override
    public final void onTranscodeError() {

        // On a transcode error the editor returns to the player's readiness, the loading view
        // hides and transcode_unknown_error is shown.
        setEditorEnabled(player.isReady());
        loadingView.setVisibility(View.GONE);
        ToastUtils.showShortToast(this, R.string.transcode_unknown_error);
    }

    public final void onMarkerDrag(boolean start) {

        // Highlights the time field for the marker being dragged; onMarkerRelease clears it.
        if (start) {
            timeView.selectStartTime();
        } else {
            timeView.selectEndTime();
        }
    }

    /**
     * Only user drags reach the time view and player. onStartTimeChanged calls the waveform with
     * false, so if the waveform reports that change back here, this check stops it from being
     * forwarded again.
     */
    public final void onStartPositionChanged(int startMs, boolean byUser) {
        if (byUser) {
            timeView.setStartTimeUnclamped(startMs);
            player.setSegmentStart(startMs);
        }
    }

    public final void onEndPositionChanged(int endMs, boolean byUser) {
        // The clipboard's current audio is cleared on every end change, whether or not the user
        // made it.
        AudioClipboard.getInstance().setCurrentAudio(null);
        if (byUser) {
            timeView.setEndTimeUnclamped(endMs);
            player.setSegmentEnd(endMs);
        }
    }

    public final void onMarkerRelease(boolean byUser) {

        if (byUser) {
            // After a user drag the segment restarts and the cursor jumps to the player's new
            // position; the time field highlight is cleared in every case.
            player.restartSegment();
            waveView.setPlayPosition(player.getPosition());
        }
        timeView.clearSelection();

    }

    public final void applyEditMode(int mode) {
        // The selection is inside the markers for every mode except 2, and the player's loop mode
        // and time view follow the same mode.
        waveView.setSelectionInside(mode != 2);
        player.setLoopMode(mode);
        timeView.setMode(mode);

        if (mode == 3) {
            // Mode 3 pauses playback, since the play button then pastes rather than plays.
            player.pause();
            // Point the user to the menu while the clipboard is still empty
            if (!AudioClipboard.getInstance().hasClips()) {
                View anchor = titleLayout.findViewById(R.id.menu_more);
                if (anchor != null) {
                    AudioTrimMenu popup = new AudioTrimMenu(this, this);
                    popup.showFrom(anchor);
                }
            }
        }
    }

}
