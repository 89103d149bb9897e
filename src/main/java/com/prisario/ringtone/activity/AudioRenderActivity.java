/*
 * Runs a merge, mix or batch convert job described by intent extras and shows its progress. On a
 * fresh start, initView turns the sources into RenderTasks, prepares them and enqueues them on the
 * RenderQueue singleton, then registers as its listener and starts RenderService. Queue callbacks
 * drive the UI: onStart3 switches between a waiting tip and the progress bar, onProgress fills the
 * single bar or the per-file rows, and onFinish opens the matching preview screen once nothing is
 * pending. A result may arrive while the activity is paused, so resumed and pendingOpen hand the
 * opening over to onResume.
 */
package com.prisario.ringtone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioSource;
import com.prisario.ringtone.service.RenderService;
import com.prisario.ringtone.view.AudioMergerSeekBar;
import com.lb.library.AndroidUtil;

import app.config.PermissionUtil;
import app.dialog.AlertDialogConfig;
import app.dialog.AlertDialogView;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.render.AudioRenderListener;
import app.render.MergeTask;
import app.render.MixTask;
import app.render.RenderQueue;
import app.render.RenderTask;
import app.render.TranscodeTask;
import app.ringtone.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AudioRenderActivity extends BaseActivity implements View.OnClickListener, AudioRenderListener {
    /**
     * A copy of the finished audio, held for onResume when completion arrives while the activity
     * is not in the foreground. It is set only for merge and mix jobs.
     */
    private Audio previewAudio;

    // 1: merge, 2: mix, other: convert
    private int type = 1;
    /**
     * Raw list from the "audioSourceList" extra. Every loop casts each element to AudioSource. In
     * convert mode its indexes line up with fileNames, volumes and progresses.
     */
    private ArrayList audioSources;
    private String fileName;
    private int playMode;
    private float intervalTime;
    private ArrayList fileNames;
    private float[] volumes;
    private int sampleRate;
    private int bitrate;
    private int formatType;
    private float fadeIn = 0;
    private float fadeOut = 0;
    private float volume = 1;
    private AudioRenderAdapter adapter;
    private AudioMergerSeekBar mergerSeekBar;
    private TextView progressText;
    private TextView waitTips;
    private View progressLayout;
    private View singleLayout;
    private RecyclerView recyclerView;
    private TextView itemTitle;
    private TextView itemSubtitle;
    /**
     * Per-row percentages for convert mode. The array is sized to the source count in initView and
     * indexed by position in the adapter's list.
     */
    int[] progresses;
    /**
     * True between onResume and onPause. onFinish uses it to decide whether to open the result now
     * or later.
     */
    private boolean resumed = false;
    /**
     * Set when the queue finished while the activity was not resumed, so that onResume opens the
     * result.
     */
    private boolean pendingOpen = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_audio_render;
    }

    @Override
    protected final boolean checkArguments(Bundle intent) {
        // Missing extras fall back to type 1 (merge), volume 1, format 2, bitrate 192000 and
        // sample rate 44100. Without a source list the method returns true at once instead of
        // calling the base check.
        Intent intent2 = getIntent();
        if (intent2 != null) {
            type = intent2.getIntExtra("type", 1);
            audioSources = intent2.getParcelableArrayListExtra("audioSourceList");
            fileName = intent2.getStringExtra("fileName");
            fadeIn = intent2.getFloatExtra("fadeIn", 0);
            fadeOut = intent2.getFloatExtra("fadeOut", 0);
            volume = intent2.getFloatExtra("volume", 1.0f);
            playMode = intent2.getIntExtra("playMode", 0);
            intervalTime = intent2.getFloatExtra("intervalTime", 0);
            fileNames = intent2.getStringArrayListExtra("filenames");
            volumes = intent2.getFloatArrayExtra("volumes");
            formatType = intent2.getIntExtra("formatType", 2);
            bitrate = intent2.getIntExtra("bitrate", 192000);
            sampleRate = intent2.getIntExtra("sampleRate", 44100);
        }
        if (audioSources == null) {
            return true;
        }
        return super.checkArguments(intent);
    }

    @Override
    protected final void initView(View view, Bundle bundle) {
        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolBar = view.findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.drawable.vector_search_clear);
        toolBar.setTitle(R.string.transform);
        toolBar.setNavigationOnClickListener(new BackClickListener3(this));
        findViewById(R.id.doInBackground).setOnClickListener(this);
        itemTitle = view.findViewById(R.id.item_title);
        itemSubtitle = view.findViewById(R.id.item_subtitle);
        progressLayout = view.findViewById(R.id.progressLayout);
        mergerSeekBar = view.findViewById(R.id.progress);
        progressText = view.findViewById(R.id.progressText);
        waitTips = view.findViewById(R.id.waitTips);
        singleLayout = findViewById(R.id.single_layout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // Convert mode shows one row per source in the list. The other modes show a single card
        // with the output name and bitrate; for example, 192000 / 1000 in integer division gives
        // "192KB/s".
        if (type == 3) {
            singleLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            progresses = new int[audioSources.size()];
            adapter = new AudioRenderAdapter(this);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            singleLayout.setVisibility(View.VISIBLE);
            itemTitle.setText(fileName);
            itemSubtitle.setText(bitrate / 1000 + "KB/s");
        }

        // Tasks are built only on a fresh start. After a recreation the bundle is non-null and the
        // jobs are already in the RenderQueue singleton, so they are not enqueued twice.
        if (bundle == null) {
            List<RenderTask> tasks = new ArrayList<>();
            if (type == 1) {
                Audio audio = createAudio(-1, fileName);
                MergeTask task = new MergeTask(this, audio);
                for (Object o : audioSources) {
                    AudioSource source = (AudioSource) o;
                    // Each source's gain is scaled by the global volume. For example, a gain of
                    // 0.8 with volume 1.5 gives 1.2.
                    task.addAudioSource2(source.sourcePath, source.startPos, source.duration, source.gain * (volume));
                }
                task.setFadeIn(fadeIn);
                task.setFadeOut(fadeOut);
                // Play mode 2 passes intervalTime as the cross value and mode 1 passes it as the
                // interval value. Any other mode sets neither.
                if (playMode == 2) {
                    task.setCrossSecond2(intervalTime);
                } else if (playMode == 1) {
                    task.setIntervalSecond2(intervalTime);
                }
                tasks.add(task);

            } else if (type == 2) {
                Audio audio = createAudio(-1, fileName);
                MixTask task = new MixTask(this, audio);
                for (Object o : audioSources) {
                    AudioSource source = (AudioSource) o;
                    task.addAudioSource3(source.sourcePath, source.startPos, source.duration, source.gain * (volume));
                }
                task.setFadeIn(fadeIn);
                task.setFadeOut(fadeOut);
                tasks.add(task);

            } else {
                // Builds one TranscodeTask per source, taking its name and gain from the parallel
                // fileNames and volumes arrays at the same index. Unlike merge and mix, the global
                // volume is not applied here.
                ArrayList<Audio> audios = new ArrayList<>();
                for (int i = 0; i < audioSources.size(); i++) {
                    AudioSource source = (AudioSource) audioSources.get(i);
                    Audio audio = createAudio(i, (String) fileNames.get(i));
                    audios.add(audio);
                    TranscodeTask task = new TranscodeTask(this, audio);
                    task.setDataSource2(source.sourcePath);
                    task.setGain2(volumes[i]);
                    task.setStartPos2(source.startPos);
                    task.setDuration2(source.duration);
                    task.setFadeIn(fadeIn);
                    task.setFadeOut(fadeOut);
                    task.setAudioFormat(formatType);
                    task.setBitrate(bitrate);
                    task.setSampleRate(sampleRate);
                    tasks.add(task);
                }
                if (adapter != null) {
                    adapter.audios = audios;
                    adapter.notifyDataSetChanged();
                }
            }
            for (RenderTask task : tasks) {
                // A task whose prepare fails is dropped with a toast, and the remaining tasks are
                // still queued.
                if (task.prepare()) {
                    RenderQueue.getInstance().enqueue(task);
                } else {
                    ToastUtils.showShortToast(this, R.string.convert_fail);
                }
            }
        }
        // Calling onStart3 directly sets the initial waiting-or-progress state before any queue
        // callback arrives. The listener and the service are attached only after that.
        onStart3(RenderQueue.getInstance().getCurrentAudio());
        RenderQueue.getInstance().addListener(this);
        RenderService.start(this, "ACTION_COMPlETE_NOTIFICATION", null);
    }

    @Override
    public void onClick(View v) {
        // Only the doInBackground button is bound to this handler. It hands rendering to the
        // service and opens MainActivity. It detaches the listener before ending, so no queue
        // callback reaches the closed activity.
        ToastUtils.showShortToast(this, R.string.background_tip);
         RenderService.moveToBackground();
        AndroidUtil.start(this, MainActivity.class);
        RenderQueue.getInstance().removeListener(this);
        AndroidUtil.end(this);
    }


    @Override
    public final void onError(Audio audio) {
        // In convert mode a failed item is dropped from the list and the others continue. Once
        // nothing is pending, the convert preview opens with the count of rows left; for example,
        // 3 sources with one failure report 2. The other modes end the screen on any failure.
        if (type == 3) {
            ToastUtils.showToast(this, 0, audio.getTitle() + " " + getString(R.string.convert_fail));
            if (adapter != null) {
                adapter.audios.remove(audio);
                adapter.notifyDataSetChanged();
            }
            if (RenderQueue.getInstance().pendingCount() == 0) {
                int size = adapter.getItemCount();
                Intent intent = new Intent(this, ConvertPreviewActivity.class);
                intent.putExtra("convertNumber", size);
                startActivity(intent);
            }

        } else {
            ToastUtils.showShortToast(this, R.string.convert_fail);
            AndroidUtil.end(this);
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onProgress(Audio audio, int progress) {
        // Convert progress goes to the row holding the same audio. Single-job progress is drawn
        // only while the progress layout is visible, which onStart3 allows only when nothing is
        // pending.
        if (type == 3) {
            if (adapter != null && adapter.audios != null) {
                int index = adapter.audios.indexOf(audio);
                if (index >= 0) {
                    progresses[index] = progress;
                    adapter.notifyItemChanged(index);
                }
            }
        } else {
            if (progressLayout.getVisibility() == View.VISIBLE) {
                mergerSeekBar.setProgress(progress);
                progressText.setText(progress + "%");
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public final void onStart3(Audio audio) {
        // While other tasks are pending, merge and mix hide the progress bar and show how many
        // tasks are waiting. Convert mode ignores this.
        int pendingCount = RenderQueue.getInstance().pendingCount();
        if (type != 3) {
            if (pendingCount > 0) {
                progressLayout.setVisibility(View.GONE);
                waitTips.setVisibility(View.VISIBLE);
                waitTips.setText(getString(R.string.task_tip, String.valueOf(pendingCount)));
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                waitTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onFinish(Audio audio) {
        // Acts only once the queue has nothing pending. In the foreground it opens the result and
        // ends the screen right away. Otherwise it sets pendingOpen, and for merge and mix it
        // keeps a copy of the result for onResume.
        if (RenderQueue.getInstance().pendingCount() == 0) {
            if (resumed) {
                pendingOpen = false;
                if (type == 3) {
                    int size = adapter.getItemCount();
                    Intent intent = new Intent(this, ConvertPreviewActivity.class);
                    intent.putExtra("convertNumber", size);
                    startActivity(intent);
                } else {
                    AudioPreviewActivity.start(this, audio);
                }
                AndroidUtil.end(this);
            } else {
                if (type != 3) {
                    previewAudio = audio.copy();
                }
                pendingOpen = true;
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        resumed = true;
        if (pendingOpen) {
            pendingOpen = false;
            // Follows the same result routing as onFinish, run here because the queue finished
            // while the activity was paused.
            if (type == 3) {
                int size = adapter.getItemCount();
                Intent intent = new Intent(this, ConvertPreviewActivity.class);
                intent.putExtra("convertNumber", size);
                startActivity(intent);
                AndroidUtil.end(this);
            } else {
                AudioPreviewActivity.start(this, previewAudio);
                AndroidUtil.end(this);
            }
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onBackPressed() {
        // While the queue is busy, back asks for confirmation through RenderConfirmListener
        // instead of leaving.
        if (RenderQueue.getInstance().isBusy()) {
            AlertDialogConfig config = AlertDialogConfig.createDefault(this);
            config.message = getString(R.string.warn_text);
            config.positiveButtonText = getString(R.string.yes);
            config.negativeButtonText = getString(R.string.no);
            config.positiveListener = new RenderConfirmListener(this, config);
            AlertDialogView.showAlertDialog(this, config);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Detaching here stops the singleton queue from keeping and calling this destroyed
        // activity.
        RenderQueue.getInstance().removeListener(this);
    }

    /**
     * Builds the output Audio for one job. position is read only in convert mode, where it selects
     * that source's duration; merge and mix pass -1.
     */
    private Audio createAudio(int position, String name) {
        Audio audio = new Audio();
        String dir;
        if (type == 3) {
            dir = FileUtils.getConvertDir();
            String extension = "mp3";
            // Format 1 maps to wav, 3 to aac, 4 to flac and 5 to m4a. Any other value, including
            // the default 2, stays mp3.
            switch (formatType) {
                case 1:
                    extension = "wav";
                    break;
                case 3:
                    extension = "aac";
                    break;
                case 5:
                    extension = "m4a";
                    break;
                case 4:
                    extension = "flac";
                    break;
            }
            audio.setExtension(extension);
            audio.setCategory(6);
            audio.setDuration((int) (((AudioSource) audioSources.get(position)).duration));
        } else {
            int duration;
            dir = type == 1 ? FileUtils.getMergeDir() : FileUtils.getMixDir();
            audio.setExtension("mp3");
            audio.setCategory(type == 1 ? 2 : 3);
            // Merge output length is the sum of the sources' pts values, and mix output length is
            // the largest one. For example, pts values of 3000 and 5000 give 8000 for merge and
            // 5000 for mix.
            if (type == 1) {
                duration = 0;
                for (Object audioSource : audioSources) {
                    duration += ((AudioSource) audioSource).pts;
                }
            } else {
                long max = 0;
                for (Object audioSource : audioSources) {
                    max = max < ((AudioSource) audioSource).pts ? ((AudioSource) audioSource).pts : max;
                }
                duration = (int) max;
            }
            audio.setDuration(duration);
        }
        // Joins dir, name and extension with no separator added after dir. For example, name
        // "song" in format 1 becomes dir followed by "song.wav".
        String path = dir + name + "." + audio.getExtension();
        audio.setId(-1);
        audio.setTitle(name);
        audio.setData(path);
        audio.setSize(1024);
        audio.setAlbumId(PermissionUtil.createAlbumId(audio.getTitle()));
        audio.setMimeType(new File(path).getParent());
        audio.setArtist("RingtoneCutter");
        audio.setAlbum("RingtoneCutter");
        audio.setAudioType(1);
        audio.setState(1);
        audio.setDateTaken(new Date().getTime());
        audio.setPlayMode(0);
        return audio;
    }
}
