/*
 * Lets the user pick an output format, bitrate and sample rate for the currently selected audios,
 * then hands the batch to AudioRenderActivity for conversion. The selection comes from the shared
 * AudioListenerManager. checkArguments closes the screen when that selection is empty. initView
 * starts an AudioTranscoder2 on the same list and listens to it and to the AudioPlayer3 singleton.
 * Listener callbacks drive a loading bar and each row's playback state, while the spinner
 * callbacks only store the choices that onClick reads when it builds the render intent.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioSource;
import com.prisario.ringtone.view.CustomSpinner;
import com.prisario.ringtone.view.MessageProgressBar;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;
import com.prisario.ringtone.view.recycle.CatchLinearManager;

import app.ringtone.util.AdManager;
import app.volumedialog.AudioCallback;
import app.drawable.DrawableUtil;
import event.ListChangeEvent;
import app.ringtone.FileUtils;
import app.audio.AudioListener;
import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import app.audio.AudioTranscoder2;
import app.config.PermissionUtil;
import app.log.ToastUtils;
import app.log.WindowUtils;
import ui.emptystate.EmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioConvertActivity extends BaseActivity implements AudioCallback, View.OnClickListener,
        AudioListener, AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    private MusicRecyclerView recyclerView;
    private AudioConvertAdapter adapter;
    private EmptyView emptyLayout;
    private TextView convertButton;
    private MessageProgressBar loadingBar;
    /**
     * Spinner labels; onItemClick maps each position in these arrays to a value, so reordering an
     * entry means changing the matching case there too.
     */
    private String[] formats = {"MP3", "WAV", "AAC", "FLAC"};
    private String[] bitrates = {"32K", "64K", "128K", "192K"};
    private String[] sampleRates = {"48000Hz", "44100Hz", "32000Hz", "22050Hz", "11025Hz", "8000Hz"};
    /**
     * Format code shared by onClick's suffix choice and the render intent: 2 is MP3, 1 WAV, 3 AAC,
     * and any other value ends in .flac. The start value of 2 matches the first format label.
     */
    private int formatType = 2;
    /**
     * Starts at 192000, the value behind the bitrate spinner's preselected index 3, so the intent
     * matches what is shown before any pick.
     */
    private int bitrate = 192000;
    /**
     * Starts at 44100, matching the sample-rate spinner's preselected index 1.
     */
    private int sampleRate = 44100;
    /**
     * Created and started in initView; onClick refuses to launch while it reports isRunning.
     */
    private AudioTranscoder2 transcoder;

    @Override
    public final boolean handleTag(View view, app.theme.ThemeOrCallback levelView, Object tag) {
        if ("convertSp".equals(tag)) {
            Drawable drawable = DrawableUtil.createRoundBackground(0x0DFFFFFF,
                    WindowUtils.dpToPx(this, 5.0F), 0x1DFFFFFF);
            view.setBackground(drawable);
            return true;
        }
        return false;
    }

    @Override
    public final void onAudioRemoved(Audio audio) {
        loadingBar.setVisibility(View.GONE);
        if (audio == null) {
            ToastUtils.showShortToast(AudioConvertActivity.this, R.string.transcode_unknown_error);
            return;
        }
        ToastUtils.showToast(AudioConvertActivity.this, 0, getString(R.string.transcode_failed, audio.getFullName()));
    }

    @Override
    protected final void initView(View rootView, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_search_clear);
        toolbar.setTitle(R.string.main_title_name_library);
        toolbar.setNavigationOnClickListener(new BackClickListener(this, 0));
        convertButton = (TextView) findViewById(R.id.convert_view);
        Drawable drawable = DrawableUtil.createRoundBackground(getResources().getColor(R.color.theme_color), WindowUtils.dpToPx(this, 20.0F), 0x33FFFFFF);
        convertButton.setBackground(drawable);
        convertButton.setOnClickListener(this);
        loadingBar = (MessageProgressBar) findViewById(R.id.loading);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new CatchLinearManager(this));
        adapter = new AudioConvertAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        // With no item animator, the notifyDataSetChanged in onDataChanged2 redraws rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        emptyLayout = new EmptyView(recyclerView, (ViewStub) rootView.findViewById(R.id.layout_list_empty));
        emptyLayout.setEmptyImageRes(R.drawable.ringtone_empty);
        emptyLayout.setEmptyText(getString(R.string.music_null));
        CustomSpinner formatSpinner = findViewById(R.id.format_select_sp);
        formatSpinner.setItems(formats);
        formatSpinner.setOnItemClickListener(this);
        CustomSpinner bitrateSpinner = findViewById(R.id.bitrate_select_sp);
        bitrateSpinner.setItems(bitrates);
        // Index 3 is 192K and the index 1 chosen below is 44100Hz, matching the field defaults.
        bitrateSpinner.setSelectedIndex(3);
        bitrateSpinner.setOnItemClickListener(this);
        CustomSpinner rateSpinner = findViewById(R.id.simplerate_select_sp);
        rateSpinner.setItems(sampleRates);
        rateSpinner.setSelectedIndex(1);
        rateSpinner.setOnItemClickListener(this);
        // This registration is undone in onDestroy.
        AudioPlayer3.getInstance().addListener(this);
        transcoder = new AudioTranscoder2();
        transcoder.addListener(this);
        transcoder.startTranscode(AudioListenerManager.getInstance().getSelected());
        // The interstitial shows only on a fresh start, not when the activity is re-created from
        // saved state.
        if (savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, null);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_audio_convert;
    }

    @Override
    protected final boolean checkArguments(Bundle savedInstanceState) {
        List<Audio> audioList = AudioListenerManager.getInstance().getSelected();
        if (audioList == null || audioList.size() == 0) {
            finish();
            return true;
        }
        return super.checkArguments(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.convert_view) {
            if (PermissionUtil.hasStoragePermission() && !transcoder.isRunning()) {
                List<Audio> audioList = AudioListenerManager.getInstance().getSelected();
                ArrayList<AudioSource> audioSourceList = new ArrayList<>(audioList.size());
                ArrayList<String> filenames = new ArrayList<>(audioList.size());
                float[] volumes = new float[audioList.size()];
                String path = FileUtils.getConvertDir();
                // The extension follows the same codes that onItemClick stores: 2 gives .mp3, 1
                // .wav, 3 .aac, and anything else .flac.
                String suffix = formatType == 2 ? ".mp3" : formatType == 1 ? ".wav" : formatType == 3 ? ".aac" : ".flac";
                for (int i = 0; i < audioList.size(); i++) {
                    Audio audio = audioList.get(i);
                    int suffixId = 1;
                    String filename = "Audio Converter" + "_" + audio.getTitle();
                    if (filename.length() > 120) {
                        // Keeps only the last 120 characters of a longer name. For a 130-character
                        // name, abs(120 - 130) is 10, and substring(10) leaves 120 characters.
                        filename = filename.substring(Math.abs(120 - filename.length()));
                    }
                    String uniqueName = filename;
                    String filePath = path + uniqueName + suffix;
                    // 文件已存在时追加序号
                    while (new File(filePath).exists() || filenames.contains(uniqueName)) {
                        // The test also rejects names already taken earlier in this batch. Two
                        // selected songs titled Song become Audio Converter_Song and Audio
                        // Converter_Song_1, because suffixId counts up from 1 until both checks
                        // fail.
                        uniqueName = filename + "_" + suffixId++;
                        filePath = path + uniqueName + suffix;
                    }
                    Log.d("TAG", "doSave: " + audio.getDuration());
                    AudioSource audioSource = new AudioSource(audio.getData(), 0, audio.getDuration(), audio.getGain());
                    audioSource.pts = audio.getDuration();
                    // audioSourceList, filenames and volumes are filled at the same index i, so
                    // the renderer can pair each source with its name and gain.
                    audioSourceList.add(audioSource);
                    filenames.add(uniqueName);
                    volumes[i] = audio.getGain();
                }
                // Skips the launch when the selection held no audios.
                if (audioSourceList.size() > 0) {
                    Intent intent = new Intent(AudioConvertActivity.this, AudioRenderActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("audioSourceList", audioSourceList);
                    intent.putExtra("filenames", filenames);
                    intent.putExtra("volumes", volumes);
                    // Fades are fixed at zero; only format, bitrate and sample rate come from the
                    // spinners.
                    intent.putExtra("fadeIn", 0f);
                    intent.putExtra("fadeOut", 0f);
                    intent.putExtra("formatType", formatType);
                    intent.putExtra("bitrate", bitrate);
                    intent.putExtra("sampleRate", sampleRate);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void onListChanged(List<Audio> audioList) {
        loadingBar.setVisibility(View.GONE);
        AudioListenerManager.getInstance().setSelected(audioList);
    }

    @Override
    public final void onDataChanged2(Object data) {
        if (data instanceof ListChangeEvent) {
            ListChangeEvent listChangeEvent = (ListChangeEvent) data;
            int count = listChangeEvent.count;
            toolbar.setTitle(getString(R.string.convert_select_file, String.valueOf(count)));
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() == 0) {
                emptyLayout.showEmpty();
                finish();
            } else {
                emptyLayout.showContent();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Playback is paused after the base handling so audio does not keep playing once this
        // screen is left.
        super.onBackPressed();
        AudioPlayer3.getInstance().pausePlayback();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Detaches from the player singleton so it stops calling back into a destroyed activity.
        AudioPlayer3.getInstance().removeListener(this);
    }

    @Override
    public final void onAudioSelected(Audio audio) {
        adapter.setPlayingAudio(audio);
    }

    @Override
    public final void onAudioAdded(Audio audio) {
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.setMessageVisible(true);
        loadingBar.setMessage(getString(R.string.transcode_progress, audio.getFullName(), 0) + "%");
    }

    @Override
    public final void onProgressChanged(Audio audio, int progress) {
        // progress goes in as a format argument, and a percent sign is appended to the formatted
        // text.
        loadingBar.setMessage(getString(R.string.transcode_progress, audio.getFullName(), progress) + "%");
    }

    @Override
    public final void onChanged() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        AudioPlayer3 audioPlayer = AudioPlayer3.getInstance();
        adapter.updateState(audioPlayer.getCurrentAudio(), audioPlayer.isAtStart(), enabled);
    }

    @Override
    public final void onProgressUpdated(int duration, int position) {
        AudioPlayer3 audioPlayer = AudioPlayer3.getInstance();
        Audio audio = audioPlayer.getCurrentAudio();
        adapter.updateProgress(audioPlayer.getDuration(), audioPlayer.getPosition(), audio);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        finish();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (view.getId() == R.id.format_select_sp) {
            switch (position) {
                case 0:
                    formatType = 2;
                    break;
                case 1:
                    formatType = 1;
                    break;
                case 2:
                    formatType = 3;
                    break;
                case 3:
                    formatType = 4;
                    break;
            }
        } else if (view.getId() == R.id.bitrate_select_sp) {
            switch (position) {
                case 0:
                    bitrate = 32000;
                    break;
                case 1:
                    bitrate = 64000;
                    break;
                case 2:
                    bitrate = 128000;
                    break;
                case 3:
                    bitrate = 192000;
                    break;
            }
        } else if (view.getId() == R.id.simplerate_select_sp) {
            switch (position) {
                case 0:
                    sampleRate = 48000;
                    break;
                case 1:
                    sampleRate = 44100;
                    break;
                case 2:
                    sampleRate = 32000;
                    break;
                case 3:
                    sampleRate = 22050;
                    break;
                case 4:
                    sampleRate = 11025;
                    break;
                case 5:
                    sampleRate = 8000;
                    break;
            }
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        AudioPlayer3.getInstance().setSpeed(1.0f);
        AudioPlayer3.getInstance().pausePlayback();
    }
}
