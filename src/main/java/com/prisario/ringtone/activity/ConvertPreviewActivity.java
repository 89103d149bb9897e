/*
 * Lists the audios just converted, taken as the most recent convertNumber entries from
 * AudioQueryDao, and plays them through the shared AudioPlayer3 instance. The activity registers
 * as a player listener in initView, so selection and play-state changes update the adapter, and it
 * unregisters in onDestroy; playback is stopped on pause and paused again on destroy.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import app.volumedialog.AudioCallback;
import app.audio.AudioPlayer3;
import app.audiodb.AudioQueryDao;
import app.log.WindowUtils;

import java.util.List;

public class ConvertPreviewActivity extends BaseActivity implements AudioCallback {

    private ConvertPreviewAdapter adapter;
    /**
     * Read from the convertNumber extra and 0 when it is absent; it sizes selectedFlags and limits
     * the query.
     */
    private int convertNumber;
    boolean[] selectedFlags;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_convert_preview;
    }

    @Override
    protected final void initView(View view, Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            this.convertNumber = intent.getIntExtra("convertNumber", 0);
        }
        // 128 is FLAG_KEEP_SCREEN_ON, keeping the screen awake while this list is open.
        getWindow().addFlags(128);
        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.audio_save);
        toolbar.setNavigationOnClickListener(new TrimPreviewBackClickListener(this, 1));
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_activity_ringtone_save_later);
        toolbar.setOnMenuItemClickListener(new ActivityCallbacks(this));
        this.selectedFlags = new boolean[this.convertNumber];
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(this.adapter = new ConvertPreviewAdapter(this));
        this.refreshData();
        AudioPlayer3.getInstance().addListener(this);
    }

    @Override
    protected final void onDataLoaded(Object requirement, Object object) {
        // A null result closes the screen; otherwise the list is shown with the player's current
        // audio selected.
        if (object == null) {
            finish();
        } else {
            this.adapter.setAudios((List) object);
            this.adapter.setSelection(AudioPlayer3.getInstance().getCurrentAudio());
        }
    }

    @Override
    protected final Object loadData(Object requirement) {
        return AudioQueryDao.getInstance().getRecentAudios(this.convertNumber);
    }

    @Override
    public final void onRefresh() {
        this.refreshData();
    }

    @Override
    public final void onAudioSelected(Audio audio) {
        this.adapter.setSelection(audio);
    }

    @Override
    public final void onEnabledChanged(boolean status) {
        AudioPlayer3 instance = AudioPlayer3.getInstance();
        // Redraws the play state from the player's current audio and whether it is at its start,
        // together with the new status.
        this.adapter.updatePlaying(instance.getCurrentAudio(), instance.isAtStart(), status);
    }

    public final void refreshList() {
        this.refreshData();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Playback is paused before this activity stops listening to the player.
        AudioPlayer3.getInstance().pausePlayback();
        AudioPlayer3.getInstance().removeListener(this);
    }

    @Override
    public final void onProgressUpdated(int currentDuration, int totalDuration) {
    }

    @Override
    protected final void onPause() {
        super.onPause();
        AudioPlayer3.getInstance().stopPlayback();
    }
}
