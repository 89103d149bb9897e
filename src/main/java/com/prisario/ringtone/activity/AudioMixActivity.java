/*
 * Mixes two selected audio tracks into one output. initView starts transcoding the selection held
 * by AudioListenerManager, and the transcoder callbacks show progress in loadingBar until
 * onListChanged hands the transcoded tracks to AudioPlayer. The player then reports the longer and
 * shorter track through onAudioChanged, which fills the titles and the AudioMixDragView range, and
 * keeps the screen in step through setPlaying and updateProgress. Dialogs call back into
 * setVolume, setFade, setVolumeScale and seekTo, which keep per-track gains, master volume and
 * fades in fields and push them to the player. Saving packs both tracks as AudioSource entries
 * with those settings into an Intent for AudioRenderActivity.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioListener;
import app.audio.AudioListenerManager;
import app.audio.AudioPlayer;
import app.audio.AudioTranscoder2;
import app.audio.TrackChangeListener;
import app.config.PermissionUtil;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.log.ScreenUtils;
import app.log.ViewUtils;
import app.ringtone.FileUtils;
import app.ringtone.dialog.FadeSettingDialog;
import app.ringtone.dialog.MixDialog;
import app.ringtone.dialog.VolumeDialog;
import editor.EditorCallback;
import app.ringtone.util.KeyboardVisibilityDetector;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioSource;
import com.prisario.ringtone.view.AudioMixDragView;
import com.prisario.ringtone.view.MessageProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioMixActivity extends BaseActivity
        implements TrackChangeListener, View.OnClickListener, EditorCallback, AudioListener {
    /**
     * Fade lengths chosen in FadeSettingDialog; setFade stores them and passes them to the player,
     * and save sends them to the render screen.
     */
    private float fadeIn = 0.0f;
    private float fadeOut = 0.0f;
    /**
     * Master volume, starting at 1.0; setVolume scales a track's applied gain by it only when it
     * is below 1.0.
     */
    private float volume = 1.0f;
    private AudioMixDragView dragView;
    /**
     * Set only by onAudioChanged; save builds no sources until both tracks are known.
     */
    private Audio longAudio;
    private Audio shortAudio;
    private TextView longTitleView;
    private TextView shortTitleView;
    EditText titleEdit;
    private AudioPlayer player;
    private MessageProgressBar loadingBar;
    /**
     * Per-track gains as fractions with 1.0 as full; the mix dialogs receive them as whole
     * percentages.
     */
    private float longVolume = 1.0f;
    private float shortVolume = 1.0f;
    private ImageView playPauseView;
    private TextView shortestView;
    private TextView longestView;
    private AudioTranscoder2 listManager;
    /**
     * Filled from the launching Intent in checkArguments, then replaced with the transcoded tracks
     * in onListChanged.
     */
    private ArrayList audioList;

    /**
     * The transcoder reports a failed track here: the loading bar is hidden and the toast names
     * the track when one is given, otherwise a generic message is shown.
     */
    @Override
    public void onAudioRemoved(Audio audio) {
        loadingBar.setVisibility(View.GONE);
        if (audio != null) {
            ToastUtils.showToast(this, 0, getString(R.string.transcode_failed, audio.getFullName()));
        } else {
            ToastUtils.showShortToast(this, R.string.transcode_unknown_error);
        }
    }

    /**
     * The reason code is not passed into the message; every error shows the same generic text.
     */
    @Override
    public void onError(int reason) {
        ToastUtils.showToast(this, 0, getString(R.string.unknown_error, ""));
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolBar = view.findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.drawable.vector_menu_back);
        toolBar.setTitle(R.string.audio_mixer);
        // The back arrow is handled by AudioMixBackListener rather than by onBackPressed directly.
        toolBar.setNavigationOnClickListener(new AudioMixBackListener(this));
        toolBar.inflateMenu(R.menu.menu_activity_audio_mix);
        // The save item uses a custom action view, so its clicks arrive in onClick, whose
        // menu_save case expects that view to carry the menu_save id.
        toolBar.getMenu().findItem(R.id.menu_save).getActionView().setOnClickListener(this);
        dragView = view.findViewById(R.id.audioDragView);
        dragView.setListener(this);
        longTitleView = (TextView) view.findViewById(R.id.long_audio_title);
        shortTitleView = (TextView) view.findViewById(R.id.short_audio_title);
        titleEdit = (EditText) view.findViewById(R.id.title_view);
        findViewById(R.id.volume_view_long).setOnClickListener(this);
        findViewById(R.id.volume_view_short).setOnClickListener(this);
        loadingBar = (MessageProgressBar) findViewById(R.id.loading);

        shortestView = (TextView) view.findViewById(R.id.shortest);
        longestView = (TextView) view.findViewById(R.id.longest);
        shortestView.setOnClickListener(this);
        longestView.setOnClickListener(this);
        playPauseView = (ImageView) view.findViewById(R.id.play_pause);
        playPauseView.setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        player = new AudioPlayer();
        player.addListener(this);
        // The mode buttons start in step with the player: primary active selects "shortest",
        // otherwise "longest".
        boolean active = player.isPrimaryActive();
        shortestView.setSelected(active);
        longestView.setSelected(!active);

        listManager = new AudioTranscoder2();
        listManager.addListener(this);
        // Transcoding starts at once. Progress and errors come back through onAudioAdded,
        // onProgressChanged, onListChanged, onAudioRemoved and onError.
        listManager.startTranscode(AudioListenerManager.getInstance().getSelected());

        // Caps the output name at 120 characters.
        ViewUtils.setMaxLength(titleEdit, 120);
        titleEdit.setOnTouchListener(new SelectAllOnTouchListener2(this));

        // The default name is "Audio Mixer_" plus the first selected track's title, suffixed _1,
        // _2 and so on until no .mp3 of that name exists in the mix folder; e.g. if "Audio
        // Mixer_Song.mp3" and "Audio Mixer_Song_1.mp3" exist, the field gets "Audio Mixer_Song_2".
        // With no selection the field keeps its layout text.
        ArrayList<Audio> audioList = AudioListenerManager.getInstance().getSelected();
        if (audioList != null && audioList.size() != 0) {
            String outDir = FileUtils.getMixDir();
            String originalName = "Audio Mixer" + "_" + audioList.get(0).getTitle();
            String nameCandidate = originalName;
            int counter = 1;
            String path = outDir + nameCandidate + ".mp3";
            while (new File(path).exists()) {
                nameCandidate = originalName + "_" + counter;
                path = outDir + nameCandidate + ".mp3";
                counter++;
            }
            titleEdit.setText(nameCandidate);
        }
        view.findViewById(R.id.audio_editor_fade).setOnClickListener(this);
        view.findViewById(R.id.audio_editor_volume).setOnClickListener(this);
        View topContainer = findViewById(R.id.top_container);
        // Screen height converted to dp: e.g. 1280 px at density 2.0 gives 640 dp, below 650, so
        // the top container, both track rows and the drag view's rectangles are shrunk to 60 dp.
        int screenHeight = ScreenUtils.getDisplayMetrics(this).heightPixels;
        final float density = getResources().getDisplayMetrics().density;
        float screenDensityDpi = screenHeight / density;
        if (screenDensityDpi < 650) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) topContainer.getLayoutParams();
            params.height = WindowUtils.dpToPx(this, 60);
            topContainer.setLayoutParams(params);

            View longContent = findViewById(R.id.long_content);
            params = (LinearLayout.LayoutParams) longContent.getLayoutParams();
            params.height = WindowUtils.dpToPx(this, 60);
            params.topMargin = 0;
            longContent.setLayoutParams(params);

            View shortContent = findViewById(R.id.short_content);
            params = (LinearLayout.LayoutParams) shortContent.getLayoutParams();
            params.height = WindowUtils.dpToPx(this, 60);
            shortContent.setLayoutParams(params);

            dragView.setRectHeight(WindowUtils.dpToPx(this, 60));
            dragView.requestLayout();
        }
        // Keyboard show and hide events go to AudioMixLayoutListener, which is given the banner,
        // bottom bar and top container views.
        View bannerView = findViewById(R.id.main_adv_banner_layout);
        View bottomBar = findViewById(R.id.bottom_control);
        new KeyboardVisibilityDetector(view).addListener(
                new AudioMixLayoutListener(this, bannerView, bottomBar, topContainer));
    }

    @Override
    public void onClick(View v) {
        // Holds whichever dialog a case builds; cases that break early leave it null.
        ThemedFragment dialog = null;
        FragmentManager fm = getSupportFragmentManager();
        switch (v.getId()) {
            case R.id.play_pause:
                player.togglePlayback();
                break;
            // "Longest" and "shortest" change the drag view's limit and the player's
            // primary-active flag together and keep exactly one of the two buttons selected; save
            // reads that flag to choose how to lay out the sources.
            case R.id.longest:
                dragView.setLimitToMax(false);
                player.setPrimaryActive(false);
                shortestView.setSelected(false);
                longestView.setSelected(true);
                break;
            case R.id.shortest:
                dragView.setLimitToMax(true);
                player.setPrimaryActive(true);
                shortestView.setSelected(true);
                longestView.setSelected(false);
                break;
            case R.id.reset:
                player.seekTo(0);
                break;
            case R.id.volume_view_long:
                if (!PermissionUtil.isAvailable()) {
                    break;
                }
                // Dialog volumes are whole percentages, truncated: a gain of 0.755 becomes 75. The
                // isShort flag tells MixDialog which track the value belongs to.
                int volumeLong = (int) (longVolume * 100);
                dialog = new MixDialog();
                Bundle longArgs = new Bundle();
                longArgs.putBoolean("isShort", false);
                longArgs.putInt("volume", volumeLong);
                dialog.setArguments(longArgs);
                dialog.show(fm, null);
                break;
            case R.id.volume_view_short:
                int volumeShort = (int) (shortVolume * 100);
                dialog = new MixDialog();
                Bundle shortArgs = new Bundle();
                shortArgs.putBoolean("isShort", true);
                shortArgs.putInt("volume", volumeShort);
                dialog.setArguments(shortArgs);
                dialog.show(fm, null);
                break;
            case R.id.audio_editor_fade:
                if (!PermissionUtil.isAvailable()) {
                    break;
                }
                // The fade dialog opens with the current fade lengths and master volume.
                dialog = FadeSettingDialog.newInstance(fadeIn, fadeOut, volume);
                dialog.show(fm, null);
                break;
            case R.id.audio_editor_volume:
                if (!PermissionUtil.isAvailable()) {
                    break;
                }
                dialog = new VolumeDialog();
                Bundle volumeArgs = new Bundle();
                volumeArgs.putFloat("volume", volume);
                dialog.setArguments(volumeArgs);
                dialog.show(fm, null);
                break;
            case R.id.menu_save: {
                if (!PermissionUtil.isAvailable()) {
                    break;
                }
                // Save does nothing until the player reports its tracks prepared.
                if (player.isPrepared()) {
                    String fileName = ViewUtils.getTrimmedText(titleEdit, false);
                    int msgId = 0;
                    // A blank name, or one whose .mp3 (with "?" turned into "_") already exists in
                    // the mix folder, picks a toast message instead of saving.
                    if (TextUtils.isEmpty(fileName)) {
                        msgId = R.string.filename_null;
                    } else if (FileUtils.fileExists(
                            FileUtils.getMixDir() + fileName.replace("?", "_") + ".mp3")) {
                        msgId = R.string.edit_input_name_repeat;
                    } else {
                        if (!TextUtils.isEmpty(fileName)) {
                            // "?" in the output name becomes "_", the same name the existence
                            // check used.
                            fileName = fileName.replace("?", "_");
                        }
                        if (shortAudio != null && longAudio != null) {
                            ArrayList audioSources = new ArrayList();
                            // In shortest mode the long source gets 0 and the short track's
                            // duration as its range arguments while the short source gets 0 and
                            // -1, and both get the short duration as pts; e.g. a 15000 short track
                            // gives pts 15000 on both, long source added first.
                            if (player.isPrimaryActive()) {
                                int shortStart = shortAudio.getDuration();
                                AudioSource shortAudio =
                                        new AudioSource(this.shortAudio.getData(), 0, -1,
                                                shortVolume);
                                AudioSource longAudio =
                                        new AudioSource(this.longAudio.getData(), 0, shortStart,
                                                longVolume);
                                longAudio.pts = shortStart;
                                audioSources.add(longAudio);
                                shortAudio.pts = shortStart;
                                audioSources.add(shortAudio);
                            } else {
                                // In longest mode each source uses the two-argument constructor
                                // and takes its own track's duration as pts, long track first.
                                AudioSource A =
                                        new AudioSource(longAudio.getData(), longVolume);
                                A.pts = longAudio.getDuration();

                                AudioSource B = new AudioSource(shortAudio.getData(), shortVolume);
                                B.pts = shortAudio.getDuration();
                                audioSources.add(A);
                                audioSources.add(B);
                            }
                            float fadeIn = this.fadeIn;
                            float fadeOut = this.fadeOut;
                            float volume = this.volume;
                            // Render type 2 plus the source list, file name, fades and master
                            // volume are the extras AudioRenderActivity receives; the break leaves
                            // the switch so no toast follows a started save.
                            Intent intent = new Intent(this, AudioRenderActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("audioSourceList", audioSources);
                            intent.putExtra("fileName", fileName);
                            intent.putExtra("fadeIn", fadeIn);
                            intent.putExtra("fadeOut", fadeOut);
                            intent.putExtra("volume", volume);
                            startActivity(intent);
                            break;
                        }
                    }
                    // Reached when saving did not start; if both tracks are not yet known msgId
                    // stays 0 and nothing is shown.
                    if (msgId != 0) {
                        ToastUtils.showShortToast(this, msgId);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_mix;
    }

    @Override
    protected boolean checkArguments(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            audioList = intent.getParcelableArrayListExtra("audioList");
        }
        if (audioList == null || audioList.size() != 2) {
            return true;
        }
        return super.checkArguments(savedInstanceState);
    }

    @Override
    public void onListChanged(List list) {
        loadingBar.setVisibility(View.GONE);
        audioList.clear();
        audioList.addAll(list);
        player.prepareTracks((Audio) audioList.get(0), (Audio) audioList.get(1));
    }

    @Override
    public void onProgressChanged(Audio audio, int percentage) {
        // The percent sign is appended after the formatted resource string, e.g. a track at 42
        // ends in "42%".
        loadingBar.setMessage(
                getString(R.string.transcode_progress, audio.getFullName(), percentage) + "%");
    }

    @Override
    public void onChanged() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onAudioAdded(Audio audio) {
        // A track starting to transcode shows the bar with its message at 0%.
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.setMessageVisible(true);
        loadingBar.setMessage(getString(R.string.transcode_progress, audio.getFullName(), 0) + "%");
    }

    @Override
    public void onAudioChanged(Audio longTrack, Audio shortTrack) {
        // Kept for save, which needs both tracks' data and durations.
        this.longAudio = longTrack;
        this.shortAudio = shortTrack;
        // Display names from the selected longer and shorter tracks.
        this.longTitleView.setText(longTrack.getFullName());
        this.shortTitleView.setText(shortTrack.getFullName());
        // The drag view's range comes from both durations; play state and position are then synced
        // from the player.
        dragView.setRange(longTrack.getDuration(), shortTrack.getDuration());
        setPlaying(player.isPlaying());
        int total = player.getDuration();
        updateProgress(total, player.getPosition());
    }

    @Override
    public void setPlaying(boolean playing) {
        // When playback sits at position 0 and the user is not dragging, the drag progress is also
        // reset to 0.
        playPauseView.setSelected(playing);
        if (player.getPosition() == 0 && !dragView.isDragging()) {
            dragView.setProgress(0);
        }
    }

    @Override
    public void updateProgress(int total, int position) {
        // Player positions are skipped while the user drags, so the player's updates do not move
        // the drag view under the finger.
        if (!dragView.isDragging()) {
            dragView.setProgress(position);
        }
    }

    @Override
    public void onPlayCompleted() {}

    public void setVolume(int volume, boolean isShorterTrack) {
        // Converts a percentage to a gain and sends it twice: as the stored track volume and as
        // the applied one, scaled by the master volume when that is below 1.0; e.g. 80 with master
        // 0.5 applies 0.4, with master 1.5 applies 0.8.
        float percent = volume / 100f;
        if (isShorterTrack) {
            shortVolume = percent;
            player.setSecondaryVolume(percent);
            player.applySecondaryVolume(this.volume < 1.0f ? percent * this.volume : percent);
        } else {
            longVolume = percent;
            player.setPrimaryVolume(percent);
            player.applyPrimaryVolume(this.volume < 1.0f ? percent * this.volume : percent);
        }
    }

    public void seekTo(int seekTime) {
        player.seekTo(seekTime);
    }

    public void setFade(float fadeInDur, float fadeOutDur) {
        // Stored so save and the fade dialog use the same values the player was given.
        fadeIn = fadeInDur;
        fadeOut = fadeOutDur;
        player.setFadeDurations(fadeIn, fadeOut);
    }

    public void setVolumeScale(float volume) {
        // The master volume goes to the player together with both current track gains.
        this.volume = volume;
        player.setVolumeBoost(volume, shortVolume, longVolume);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, playback is paused and any transcoding in progress is
        // cancelled.
        super.onBackPressed();
        if (player != null) {
            player.pause();
        }
        if (listManager != null) {
            listManager.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before release and cancel, so neither object keeps a reference to
        // this destroyed activity through them.
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
        if (listManager != null) {
            listManager.removeListener(this);
            listManager.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Restoring through this overload finishes the activity right after the default restore.
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        this.finish();
    }
}
