/*
 * Builds a VideoPlayer on the surface for the RecorderFile in the intent, and registers this
 * activity as the player's playback view. The progress bar is wired so its seeks go to the player.
 * The player reports back through updatePlayState, seekTo and updateProgress, which update the
 * play icon and the bar. A PlaybackHandler owned by the activity gets message 0 at start and
 * message 1 three seconds after the controls show. onDestroy clears that handler before stopping
 * the player.
 */
package com.prisario.ringtone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.RecorderFile;
import com.prisario.ringtone.view.PlayProgressBar;

import app.log.WindowUtils;
import app.ringtone.listeners.VideoPlayBackListener;
import video.player.VideoPlayer;
import video.player.VideoPlayerListener;

/**
 * Plays an exported video full screen. A tap shows or hides the toolbar and the progress bar;
 * while playing they hide again after 3 s.
 */
public class VideoPlayActivity extends BaseActivity implements VideoPlayerListener, View.OnClickListener {
    /**
     * Static, so it is shared by every instance and outlives each one; it starts true, so isPaused
     * reports no player in front before the first onResume.
     */
    private static boolean paused = true;
    VideoPlayer player;
    PlayProgressBar progressBar;
    View navigationSpace;
    /**
     * Read by showControls to decide whether the spacer comes back with the controls; nothing in
     * this class writes it.
     */
    boolean navSpaceVisible;
    boolean controlsHidden;
    private Toolbar toolbar;
    private ImageView playButton;
    private final PlaybackHandler handler = new PlaybackHandler(this);

    /**
     * False while a player screen is in front, so a second tap does not open another one.
     */
    public static boolean isPaused() {
        return paused;
    }

    public static void startPlayback(Context context, RecorderFile recorderFile) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("RecorderFile", recorderFile);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // The intent must carry the extra set by startPlayback, because the name and path are read
        // from it below.
        RecorderFile recorderFile = getIntent().getParcelableExtra("RecorderFile");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(recorderFile.getName());
        toolbar.setNavigationIcon(R.drawable.vt_vector_back);
        toolbar.setNavigationOnClickListener(new VideoPlayBackListener(this));
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        navigationSpace = findViewById(R.id.navigation_space);
        contentView.setOnClickListener(this);
        // 48 dp, converted to pixels, is passed to the listener that receives the content view's
        // window insets.
        contentView.setOnApplyWindowInsetsListener(new InsetsListener(this, WindowUtils.dpToPx(this, 48)));
        SurfaceView surfaceView = findViewById(R.id.surface);
        player = new VideoPlayer(this, surfaceView, recorderFile.getPath());
        player.setPlaybackView(this);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setListener(player);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View view) {
        // The play button toggles playback; a tap anywhere else on the content view flips the
        // controls between shown and hidden.
        if (view == playButton) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (controlsHidden) {
            showControls();
        } else {
            hideControls();
        }
    }

    void hideControls() {
        controlsHidden = true;
        toolbar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        // The progress bar gets state 1 while the controls are hidden and state 0 while they are
        // shown.
        progressBar.setState(1);
        navigationSpace.setVisibility(View.GONE);
    }

    private void showControls() {
        controlsHidden = false;
        toolbar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        progressBar.setState(0);
        navigationSpace.setVisibility(navSpaceVisible ? View.VISIBLE : View.GONE);
        // Removing the pending message 1 first makes each showing restart the 3 s countdown
        // instead of adding a second timer.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000L);
    }

    @Override
    public void updatePlayState(int state) {
        // State 1 shows the pause icon and re-shows the controls with a fresh timer. Any other
        // state shows them only if they were hidden, so a pause with the controls already up keeps
        // the earlier countdown.
        playButton.setImageResource(state == 1 ? R.drawable.vt_vector_pause : R.drawable.vt_vector_play);
        if (state == 1 || controlsHidden) {
            showControls();
        }
    }

    @Override
    public void seekTo(int position) {
        progressBar.updateProgress(position);
    }

    @Override
    public void updateProgress(int duration) {
        progressBar.setMaxTime(duration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        paused = true;
        // Playback pauses with the screen, and onResume does not restart it.
        player.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped before the player stops, so none reaches this activity
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        player.stop();
        super.onDestroy();
    }
}
