/*
 * Lets the user review a set of selected audio files, preview them back to back, adjust fade,
 * volume and play mode, and then hand everything to AudioRenderActivity to be merged into one mp3.
 * On creation the selection from AudioListenerManager is given to AudioTranscoder2; the listener
 * callbacks here drive a loading bar and, once a list arrives, refreshMergeList builds a default
 * file name, seek bar segments and the preview queue in ResolutionDialogTask. Fade times and
 * volume are kept in fields that the merge button reads when it builds the render request. A
 * static flag records whether the screen was left through the Add button, for the opener to query.
 */
package com.prisario.ringtone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.ResolutionDialogTask;
import app.audio.AudioListener;
import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import app.audio.AudioTranscoder2;
import app.audio.PlayerListener;
import app.config.PermissionUtil;
import event.ListChangeEvent;
import event.ListSelectEvent;
import app.log.TimeUtils2;
import app.log.ToastUtils;
import app.log.ViewUtils;
import app.log.WindowUtils;
import app.ringtone.FileUtils;
import dialog.DialogCallback;
import app.ringtone.dialog.FadeSettingDialog;
import app.ringtone.dialog.MergePlayModeDialog;
import app.ringtone.dialog.VolumeDialog;
import app.ringtone.util.AdManager;
import app.ringtone.util.KeyboardVisibilityDetector;
import app.theme.ThemeOrCallback;
import app.volumedialog.ThemeCallback;
import app.volumedialog.AudioCallback;
import com.prisario.music.view.SeekBar;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioSource;
import com.prisario.ringtone.view.MergeSeekBar;
import com.prisario.ringtone.view.MessageProgressBar;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;
import com.prisario.ringtone.view.recycle.CatchLinearManager;
import touch.ItemTouchCallback;
import ui.emptystate.EmptyView;
import viewtag.ViewTagWalker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own click handler, seek bar callback, transcoder listener and global player
 * listener, so its callbacks share the fields below and the selection held by
 * AudioListenerManager.
 */
public class AudioMergeActivity2 extends BaseActivity implements View.OnClickListener, AudioCallback, ThemeCallback, AudioListener, DialogCallback {

    /**
     * Closes the screen whenever this persistable-state restore is called, instead of rebuilding
     * it from that state.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        finish();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_audio_merger;
    }

    @Override
    protected final void initView(View rootView, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_search_clear);
        toolbar.setTitle(R.string.main_title_name_library);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));

        loadingProgressBar = findViewById(R.id.loading);
        titleEditText = findViewById(R.id.title);
        durationText = findViewById(R.id.duration);
        currentTimeText = findViewById(R.id.current_time);

        playPauseButton = findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(this);

        mergeSeekBar = findViewById(R.id.seekBar);
        mergeSeekBar.setCallback(this);

        findViewById(R.id.add).setOnClickListener(this);
        mergeButton = findViewById(R.id.merge);
        mergeButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        CatchLinearManager layoutManager = new CatchLinearManager(this);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new AudioMergeAdapter(this);
        recyclerView.setAdapter(listAdapter);

        ItemTouchCallback itemTouchCallback = new ItemTouchCallback();
        itemTouchCallback.setDragEnabled(false);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        emptyViewHelper = new EmptyView(recyclerView, (ViewStub) rootView.findViewById(R.id.layout_list_empty));
        emptyViewHelper.setEmptyImageRes(R.drawable.ringtone_empty);
        emptyViewHelper.setEmptyText(getString(R.string.music_null));

        // The preview controller reports playback to playerListener, an ActivityCallbacks bound to
        // this activity.
        playerController = new ResolutionDialogTask();
        playerController.setPlayerListener(playerListener);
        transcoder = new AudioTranscoder2();
        transcoder.addListener(this);
        // Transcoding of the current selection starts here; progress and results come back through
        // the listener registered on the line above.
        transcoder.startTranscode(AudioListenerManager.getInstance().getSelected());

        onAudioSelected(AudioPlayer3.getInstance().getCurrentAudio());
        // Runs the list-change path once with the current selected count, so the title, merge
        // button state and empty view are set before any event arrives.
        onDataChanged2(new ListChangeEvent(AudioListenerManager.getInstance().getSelectedCount(), true));
        AudioPlayer3.getInstance().addListener(this);
        // The interstitial is shown only on a fresh start, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, null);
        }
        ViewUtils.setMaxLength(titleEditText, 120);
        titleEditText.setOnTouchListener(new SelectAllOnTouchListener(this));

        bottomOperationLayout = rootView.findViewById(R.id.bottom_operation_layout);
        // Keyboard show and hide changes are reported to MergeLayoutListener, which is given this
        // activity.
        new KeyboardVisibilityDetector(rootView).addListener(new MergeLayoutListener(this));

        rootView.findViewById(R.id.audio_editor_fade).setOnClickListener(this);
        rootView.findViewById(R.id.audio_editor_volume).setOnClickListener(this);
        rootView.findViewById(R.id.audio_editor_play_mode).setOnClickListener(this);
    }

    /**
     * Builds the default output name and the preview from a list. Example: 3 files merged on a
     * given day give "3FilesMerged_" plus the yyyyMMdd date; if that mp3 already exists in the
     * merge folder it tries the suffix _1, then _2, and so on until a free name is found. The
     * title is only filled in for a non-empty list.
     */
    final void refreshMergeList(List<Audio> audios) {
        if (audios != null && audios.size() != 0) {
            String dir = FileUtils.getMergeDir();
            String baseName = audios.size() + "FilesMerged_" + TimeUtils2.formatDate(new Date().getTime(), "yyyyMMdd");
            String path = dir + baseName + ".mp3";
            int i = 1;
            String name = baseName;
            // Append a counter until the default name no longer collides with an existing file
            while (new File(path).exists()) {
                name = baseName + "_" + i;
                path = dir + name + ".mp3";
                i++;
            }
            titleEditText.setText(name);
        }

        // Each audio's duration becomes one seek bar segment in list order, so two files of 30000
        // and 45000 give segments [30000, 45000].
        ArrayList<Integer> segments = new ArrayList<>(audios.size());
        for (Audio audio : audios) {
            segments.add(audio.getDuration());
        }
        mergeSeekBar.setSegments(segments);
        playerController.setAudios(audios, true);
        ((ActivityCallbacks) playerListener).onProgress(0, 0);
    }

    /**
     * Static so it outlives this instance: launch clears it, the Add button sets it, and
     * isAddRequested lets the opening screen tell an Add request apart from a plain back.
     */
    private static AtomicBoolean sTouchPending = new AtomicBoolean(false);

    public static void launch(Context context) {
        // Nothing is opened when no audio is selected.
        if (AudioListenerManager.getInstance().getSelectedCount() == 0) {
            return;
        }
        sTouchPending.set(false);
        context.startActivity(new Intent(context, AudioMergeActivity2.class));
    }

    public static boolean isAddRequested() {
        return sTouchPending.get();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_pause:
                // The shared single-track player is stopped first so it does not play over the
                // merge preview.
                AudioPlayer3.getInstance().stopPlayback();
                int playMode = playerController.getPlayMode();
                // In play mode 1 the preview restarts from the seek bar's position; any other mode
                // toggles play and pause.
                if (playMode == 1) {
                    playerController.playAt(mergeSeekBar.getProgress());
                } else {
                    playerController.togglePlay();
                }
                break;
            case R.id.add:
                // The flag must be set before going back, because the opener reads it after this
                // screen closes.
                sTouchPending.set(true);
                onBackPressed();
                break;
            case R.id.merge:
                // The checks run in order: permission, no transcode still running, a non-empty
                // name, and no existing file with that name; any failure stops without rendering.
                if (!PermissionUtil.isAllowed()) return;
                if (transcoder.isRunning()) {
                    return;
                }
                String fileName = ViewUtils.getTrimmedText(titleEditText, false);
                if (TextUtils.isEmpty(fileName)) {
                    ToastUtils.showShortToast(this, R.string.filename_null);
                    return;
                }
                // The existence check uses the same form of the name that is sent to render, with
                // each '?' turned into '_', so "my?song" is checked as my_song.mp3.
                if (FileUtils.fileExists(FileUtils.getMergeDir() + fileName.replace("?", "_") + ".mp3")) {
                    ToastUtils.showShortToast(this, R.string.edit_input_name_repeat);
                    return;
                }
                if (!TextUtils.isEmpty(fileName)) {
                    fileName = fileName.replace("?", "_");
                }
                playerController.pause();
                AudioPlayer3.getInstance().stopPlayback();
                ArrayList<Audio> selected = AudioListenerManager.getInstance().getSelected();
                ArrayList<AudioSource> list = new ArrayList<>();
                // One AudioSource per selected audio carries its path, a factor of 1.0F, its
                // duration as pts and its own gain.
                for (Audio audio : selected) {
                    AudioSource audioSource = new AudioSource(audio.getData(), 1.0F);
                    audioSource.pts = audio.getDuration();
                    audioSource.gain = audio.getGain();
                    list.add(audioSource);
                }

                int mergePlayMode = playerController.getPlayMode();
                float mergeIntervalTime = playerController.getIntervalTime();
                float fadeInTime = this.fadeInTime;
                float fadeOutTime = this.fadeOutTime;
                float volumeTime = this.volume;

                // The render screen receives type 1, the sources, the name, both fade times, the
                // volume, the play mode and the interval, each under the extra key shown.
                Intent intent = new Intent(this, AudioRenderActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("audioSourceList", list);
                intent.putExtra("fileName", fileName);
                intent.putExtra("fadeIn", fadeInTime);
                intent.putExtra("fadeOut", fadeOutTime);
                intent.putExtra("volume", volumeTime);
                intent.putExtra("playMode", mergePlayMode);
                intent.putExtra("intervalTime", mergeIntervalTime);
                startActivity(intent);
                break;
            case R.id.audio_editor_fade:
                if (!PermissionUtil.isAllowed()) return;
                // The dialog opens with the values currently stored; updateFade and updateVolume
                // are the methods that store new ones.
                FadeSettingDialog.newInstance(this.fadeInTime, this.fadeOutTime, volume).show(getSupportFragmentManager(), null);
                break;
            case R.id.audio_editor_volume:
                if (!PermissionUtil.isAllowed()) return;
                float melodyVolume = volume;
                VolumeDialog dialog = new VolumeDialog();
                Bundle args = new Bundle();
                args.putFloat("volume", melodyVolume);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.audio_editor_play_mode:
                if (!PermissionUtil.isAllowed()) return;
                // The dialog is seeded with the controller's current play mode and interval.
                int mode = playerController.getPlayMode();
                float interval = playerController.getIntervalTime();
                int fromType = MergePlayModeDialog.MODE_NONE;
                Bundle bundle = new Bundle();
                bundle.putInt("playMode", mode);
                bundle.putFloat("intervalTime", interval);
                MergePlayModeDialog mergePlayModeDialog = new MergePlayModeDialog();
                mergePlayModeDialog.setArguments(bundle);
                mergePlayModeDialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    private EmptyView emptyViewHelper;

    private PlayerListener playerListener = new ActivityCallbacks(this);


    /**
     * No fade and a volume of 1 until changed; these are the values the merge button sends to
     * render.
     */
    private float fadeInTime = 0;
    private float fadeOutTime = 0;
    private float volume = 1;

    private MessageProgressBar loadingProgressBar;
    EditText titleEditText;
    TextView durationText;
    TextView currentTimeText;
    ImageView playPauseButton;
    MergeSeekBar mergeSeekBar;

    private Toolbar toolbar;
    MusicRecyclerView recyclerView;
    ItemTouchHelper itemTouchHelper;
    private TextView mergeButton;
    LinearLayout bottomOperationLayout;

    private AudioMergeAdapter listAdapter;
    private AudioTranscoder2 transcoder;
    ResolutionDialogTask playerController;

    @Override
    public final void onProgressUpdated(int currentMs, int durationMs) {
    }

    /**
     * A ListChangeEvent refreshes the title count, the merge button and the empty state; a
     * ListSelectEvent changes the selection and rebuilds the preview.
     */
    @Override
    public final void onDataChanged2(Object data) {
        if (data instanceof ListChangeEvent) {
            ListChangeEvent listChangeEvent = (ListChangeEvent) data;
            int count = listChangeEvent.count;
            toolbar.setTitle(getString(R.string.merger_select_file, String.valueOf(count)));
            // Merging needs at least two files, so a count of 1 leaves the button disabled.
            mergeButton.setEnabled(count > 1);
            ThemeOrCallback themeColors = ViewTagWalker.getInstance().getMenuInfo();
            // Enabled uses the theme color getButtonTextColor(). Disabled uses 0x66 alpha (about 40%)
            // black when isLightBars() holds, and otherwise 0x4D alpha (about 30%) white.
            mergeButton.setTextColor(mergeButton.isEnabled() ? themeColors.getButtonTextColor() : (themeColors.isLightBars() ? 0x66000000 : 0x4DFFFFFF));
            listAdapter.notifyDataSetChanged();
            // An empty list shows the empty view and then closes the screen.
            if (listAdapter.getItemCount() == 0) {
                emptyViewHelper.showEmpty();
                finish();
            } else {
                emptyViewHelper.showContent();
            }
        } else if (data instanceof ListSelectEvent) {
            ListSelectEvent listSelectEvent = (ListSelectEvent) data;
            // The selected index is set before the list is replaced, and the preview is rebuilt
            // from the manager's list after both changes.
            AudioListenerManager.getInstance().setSelectedIndex(listSelectEvent.position);
            AudioListenerManager.getInstance().replaceSelected(listSelectEvent.audios);
            refreshMergeList(AudioListenerManager.getInstance().getSelected());
        }
    }

    @Override
    public final void onAudioSelected(Audio audio) {
        this.listAdapter.setPlayingAudio(audio);
    }

    @Override
    public final void onAudioAdded(Audio audio) {
        // Shows the loading bar at 0% with the name of the audio being processed.
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.setMessageVisible(true);
        loadingProgressBar.setMessage(getString(R.string.transcode_progress, audio.getFullName(), 0) + "%");
    }

    @Override
    public final void onAudioRemoved(Audio audio) {
        // Hides the loading bar and names the failed file when it is known, otherwise shows a
        // generic error.
        loadingProgressBar.setVisibility(View.GONE);
        if (audio != null) {
            ToastUtils.showToast(this, 0, getString(R.string.transcode_failed, audio.getFullName()));
            return;
        }
        ToastUtils.showShortToast(this,R.string.transcode_unknown_error);
    }

    @Override
    public final void onProgressChanged(Audio audio, int progress) {
        loadingProgressBar.setMessage(getString(R.string.transcode_progress, audio.getFullName(), progress) + "%");
    }

    @Override
    public final void onListChanged(List<Audio> audios) {
        // The converted list replaces the selection before the preview is rebuilt, so later merges
        // use it.
        loadingProgressBar.setVisibility(View.GONE);
        AudioListenerManager.getInstance().setSelected(audios);
        refreshMergeList(audios);
    }

    @Override
    public final void onChanged() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    public final void setPlayProgress(SeekBar seekBar) {
        // Moves the preview to the seek bar's position; skipped if the controller is not set.
        if (playerController != null) {
            playerController.seekTo(seekBar.getProgress());
        }
    }

    public final void updateFade(float fadeInTime, float fadeOutTime) {
        // Stored for the render request and applied to the preview at once.
        this.fadeInTime = fadeInTime;
        this.fadeOutTime = fadeOutTime;
        playerController.setFade(fadeInTime, fadeOutTime);
        Log.d("TAG", "onUpdateFade: " + this.fadeInTime + "," + this.fadeOutTime);
    }

    public final void updateVolume(float volume) {
        this.volume = volume;
        playerController.setVolume(volume);
    }

    @Override
    public final void bindTheme(ThemeOrCallback themeColors) {
        super.bindTheme(themeColors);
        // The seek bar takes the theme's accent color and is refreshed so the new color is drawn.
        mergeSeekBar.setMergeColor(themeColors.getAccentColor());
        mergeSeekBar.refresh();
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        AudioPlayer3 player = AudioPlayer3.getInstance();
        // Updates the list rows with the global player's current audio and state.
        this.listAdapter.updateAudioState(player.getCurrentAudio(), player.isAtStart(), enabled);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 100 that returned OK rebuilds the preview from the selection.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refreshMergeList(AudioListenerManager.getInstance().getSelected());
        }
    }

    public final void refreshCurrentList() {
        // Rebuilds from the adapter's own list instead of the manager's selection.
        refreshMergeList(listAdapter.audios);
    }

    @Override
    public final void onBackPressed() {
        // Leaving resets the global player, pauses the preview and cancels any running transcode;
        // the null checks cover a back press before initView.
        super.onBackPressed();
        AudioPlayer3.getInstance().reset();
        if (playerController != null) {
            playerController.pause();
        }
        if (transcoder != null) {
            transcoder.cancel();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // The global player is a singleton, so this listener is removed to stop it calling into a
        // destroyed activity.
        AudioPlayer3.getInstance().removeListener(this);
        AudioPlayer3.getInstance().reset();
        if (playerController != null) {
            // The listener is detached before release so the controller does not report back while
            // it is being released.
            playerController.setPlayerListener(null);
            playerController.release();
        }
        if (transcoder != null) {
            transcoder.removeListener(this);
            transcoder.cancel();
        }
    }


    @Override
    protected final void onPause() {
        super.onPause();
        // Both the global player and the preview stop whenever the screen is paused.
        AudioPlayer3.getInstance().stopPlayback();
        if (playerController != null) {
            playerController.pause();
        }
    }

    /**
     * A fadeType of 0 always passes a duration of 0 to the controller; the seek bar gets the
     * duration in milliseconds, so 1.5 becomes 1500.
     */
    public final void setFadeTime(float duration, int fadeType) {
        ResolutionDialogTask controller = playerController;
        if (fadeType != 0) {
            controller.setPlayMode(duration, fadeType);
        } else {
            controller.setPlayMode(0f, fadeType);
        }
        mergeSeekBar.setAdjust(fadeType, (int) (duration * 1000));
    }

    /**
     * The volume is a percentage turned into gain, so 80 becomes 0.8; an index outside the
     * selection is ignored, and updateGain tells the preview which audio changed.
     */
    public final void setAudioVolume(int index, int volume) {
        float gain = (volume / 100f);
        List<Audio> audios = AudioListenerManager.getInstance().getSelected();
        if (index >= 0 && index < audios.size()) {
            audios.get(index).setGain(gain);
            playerController.updateGain(index);
        }
    }
}
