/*
 * Plays back one Audio passed in the intent and offers actions on it: setting it as a call, alarm
 * or notification tone, assigning it to a contact, sharing, renaming or opening it for categories
 * 4 and 5, and trimming for category 5. initView wires the views and loads the audio into an
 * AudioPlayer2, whose callbacks (onAudioChanged, updateProgress, setPlaying, onError) keep the
 * title, size, duration, seek bar and play button current. The audio field is shared state:
 * renameAudio changes its path, and loadData and onDataLoaded refill it and redraw its metadata.
 * Playback pauses in onStop, and the player is released in onDestroy.
 */
package com.prisario.ringtone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import app.audio.AudioChangeListener;
import app.audio.AudioPlayer2;
import app.audiodb.AudioQueryDao;
import app.audiodb.AudioUpdateDao;
import app.log.TimeUtils2;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.ringtone.dialog.RenameDialog;
import app.ringtone.util.MediaUtils;
import app.ringtone.util.RingtoneUtils;
import app.ringtone.util.SeekBarTouchBinder;
import app.ringtone2.RingtoneSetter;

import java.io.File;

public class AudioPreviewActivity extends BaseActivity implements AudioChangeListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * The Audio travels as the Parcelable extra "audio", which checkArguments reads back.
     */
    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, AudioPreviewActivity.class);
        intent.putExtra("audio", audio);
        context.startActivity(intent);
    }

    /**
     * The audio being previewed. It is set once from the intent and later changed in place by
     * renameAudio and loadData, so every handler reads the current path from this field.
     */
    Audio audio;
    private AudioPlayer2 player;
    View titleLayout;
    private ImageView imageView;
    private LottieAnimationView hookView;
    TextView titleView;
    private TextView infoView;
    private SeekBar progressBar;
    private ImageView playPauseView;
    private TextView timeView;
    /**
     * Time taken by a preceding render, read from the "renderTime" extra. It is 0 when the extra
     * is absent, and 0 suppresses the toast in initView.
     */
    private long renderTime;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_audio_preview;
    }

    @Override
    protected final boolean checkArguments(Bundle intent) {
        // Arguments come from getIntent(), not from the Bundle parameter. With no audio extra the
        // method returns true at once instead of deferring to the base class.
        Intent intent2 = getIntent();
        if (intent2 != null) {
            audio = intent2.getParcelableExtra("audio");
            renderTime = intent2.getLongExtra("renderTime", 0);
        }
        if (audio == null) {
            return true;
        }
        return super.checkArguments(intent);
    }

    @Override
    protected final void initView(View view, Bundle bundle) {
        // Keeps the display from timing out while the preview window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));

        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.drawable.vector_menu_back);
        toolBar.setTitle(R.string.audio_save);
        toolBar.setNavigationOnClickListener(v -> onBackPressed());
        toolBar.getMenu().clear();
        toolBar.inflateMenu(R.menu.menu_activity_ringtone_save_later);
        toolBar.setOnMenuItemClickListener(new ToolbarActionListener(this));

        titleLayout = findViewById(R.id.title_layout);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        infoView = findViewById(R.id.info);
        hookView = findViewById(R.id.hookView);
        progressBar = findViewById(R.id.progress);
        View rootView = findViewById(R.id.sb_parent_layout);
        SeekBarTouchBinder.bindSeekBarTouch(rootView, progressBar);


        progressBar.setOnSeekBarChangeListener(this);
        playPauseView = findViewById(R.id.play_pause);
        timeView = findViewById(R.id.time);
        playPauseView.setOnClickListener(this);
        findViewById(R.id.set_call).setOnClickListener(this);
        findViewById(R.id.set_alarm).setOnClickListener(this);
        findViewById(R.id.set_notification).setOnClickListener(this);
        findViewById(R.id.set_contact).setOnClickListener(this);
        findViewById(R.id.set_share).setOnClickListener(this);

        // categories 4 and 5 offer rename and open-with, 5 also offers trimming
        if (audio.getCategory() == 4) {
            showExtraOptions();
        } else if (audio.getCategory() == 5) {
            showExtraOptions();
            findViewById(R.id.trim_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.trim_layout).setOnClickListener(this);
        }

        // The listener is added before load, so any callback fired while loading already reaches
        // this activity.
        player = new AudioPlayer2();
        player.addListener(this);
        player.load(audio);
        if (renderTime > 0) {
            ToastUtils.showToast(this, 0, getString(R.string.spend_time) + " " + TimeUtils2.formatDuration(renderTime));
        }
    }


    /**
     * When playback cannot start, the screen falls back to a generic icon, the platform's
     * unknown-name string and a zero duration and size.
     */
    @Override
    public final void onError(int what) {
        ToastUtils.showShortToast(this, R.string.play_fail);
        imageView.setImageResource(R.drawable.vector_music_icon);
        titleView.setText(android.R.string.unknownName);
        infoView.setText("00:00 | 0B");
    }


    @Override
    public final void onPlayCompleted() {

    }

    /**
     * The size comes from the file at the field's path, or is 0 when the path is empty or the file
     * is missing. If the stored duration disagrees with the player's, the player's value wins and
     * is written back through AudioUpdateDao. For example, a stored 0 against a player duration of
     * 30000 becomes 30000 in both the object and the database. The seek bar max uses that same
     * duration, so seek positions and the time text share one unit.
     */
    @Override
    public final void onAudioChanged(Audio audio) {
        imageView.setImageResource(MediaUtils.getAudioIcon(audio));
        titleView.setText(audio.getFullName());
        long fileSize = 0;
        if (!TextUtils.isEmpty(this.audio.getData())) {
            File file = new File(this.audio.getData());
            if (file.exists()) {
                fileSize = file.length();
            }
        }
        if (audio.getDuration() != player.getDuration()) {
            audio.setDuration(player.getDuration());
             AudioUpdateDao.getInstance().updateDuration(audio, audio.getDuration());
        }
        infoView.setText(TimeUtils2.formatDuration(audio.getDuration()) + " | " + RingtoneUtils.formatFileSize(AudioPreviewActivity.this, fileSize));
        hookView.playAnimation();
        progressBar.setMax(audio.getDuration());
        setPlaying(player.isPlaying());
        updateProgress(player.getDuration(), player.getPosition());
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeLayoutListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_pause) {
            player.togglePlayback();
        } else if (id == R.id.set_call || id == R.id.set_alarm
                || id == R.id.set_notification) {
            // ringtone type flags: 8 call, 2 alarm, 4 notification
            int type;
            if (id == R.id.set_call) {
                type = 8;
            } else if (id == R.id.set_alarm) {
                type = 2;
            } else {
                type = 4;
            }
            RingtoneSetter.setRingtone(audio.getId(), type, this, true);
        } else if (id == R.id.set_contact) {
            ContactsActivity.start(this, audio);
        } else if (id == R.id.set_share) {
            RingtoneUtils.shareAudio(this, audio);
        } else if (id == R.id.open_with_image) {
            RingtoneUtils.openAudio(this, audio);
        } else if (id == R.id.rename_image) {
            RenameDialog.newInstance(audio).show(getSupportFragmentManager(), null);
        } else if (id == R.id.trim_layout) {
            AudioTrimActivity.start(this, audio);
        }
    }

    private void showExtraOptions() {
        findViewById(R.id.rename_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.open_with_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.rename_image).setOnClickListener(this);
        findViewById(R.id.open_with_image).setOnClickListener(this);
    }

    @Override
    public final void onRefresh() {
         refreshData();
    }

    /**
     * The player calls this with the total length and the current position. setProgress here fires
     * onProgressChanged with fromUser false, so these updates never seek.
     */
    @Override
    public final void updateProgress(int length, int progress) {
        progressBar.setProgress(progress);
        timeView.setText(TimeUtils2.formatDuration(progress) + "/" + TimeUtils2.formatDuration(length));
    }

    @Override
    public final void setPlaying(boolean playing) {
        playPauseView.setSelected(playing);
    }

    /**
     * Fills the shared audio object in place from the database and returns that same instance.
     * This is why onDataLoaded reads the field rather than its argument.
     */
    @Override
    protected final Object loadData(Object param) {
        AudioQueryDao.getInstance().fillAudio(audio);
        return audio;
    }

    @Override
    protected final void onDataLoaded(Object old, Object audio) {
        imageView.setImageResource(MediaUtils.getAudioIcon(this.audio));
        long fileSize = 0;
        if (!TextUtils.isEmpty(this.audio.getData())) {
            File file = new File(this.audio.getData());
            if (file.exists()) {
                fileSize = file.length();
            }
        }
        // Applies the same duration reconciliation as onAudioChanged, and skips it if the player
        // has not been created yet.
        if (player != null && this.audio.getDuration() != player.getDuration()) {
            this.audio.setDuration(player.getDuration());
             AudioUpdateDao.getInstance().updateDuration(this.audio, this.audio.getDuration());
        }
        titleView.setText(this.audio.getFullName());
        infoView.setText(TimeUtils2.formatDuration(this.audio.getDuration()) + " | " + RingtoneUtils.formatFileSize(this, fileSize));
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1004 with RESULT_OK, the icon switches to the ringtone drawable and the
        // size line is recomputed from the current file. The title is left unchanged.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            imageView.setImageResource(R.drawable.vector_ringtone);
            long fileSize = 0;
            if (!TextUtils.isEmpty(audio.getData())) {
                File file = new File(audio.getData());
                if (file.exists()) {
                    fileSize = file.length();
                }
            }
            infoView.setText(TimeUtils2.formatDuration(audio.getDuration()) + " | " + RingtoneUtils.formatFileSize(this, fileSize));
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final void onDestroy() {
        // The listener is removed before release, so no player callback reaches this activity
        // during or after teardown.
        super.onDestroy();
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Without this check, each programmatic update from updateProgress
        // would seek the player back to the position it had just reported.
        if (fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Points the audio at its new file path and reloads it through refreshData, the same call
     * onRefresh makes. Nothing happens when no audio is set.
     */
    public final void renameAudio(final String filePath) {
        if (audio != null) {
            audio.setData(filePath);
            refreshData();
        }
    }
}
