/*
 * Renders a list of AudioSource segments into one mp3 with fade, speed and volume settings while
 * showing a progress bar. onCreateView reads the settings, builds the output Audio record,
 * configures a MergeTask and starts it. The task's callbacks then post small runnables to the
 * shared UiThreadExecutor to update progress, finish, report errors or close. The dialog is made
 * non-cancelable, so the cancel button, which asks the renderer to cancel, is the way out.
 */
package app.ringtone.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.PermissionUtil;
import app.log.UiThreadExecutor;
import app.render.MergeTask;
import app.render.RenderCallbacks;
import app.ringtone.FileUtils;
import app.volumedialog.ThemedFragment;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class FadeRenderDialog extends ThemedFragment implements View.OnClickListener, RenderCallbacks {

    /**
     * Segments to merge, read from "sourceList". Each supplies a source path, a start position, a
     * duration and a pts value.
     */
    private ArrayList sourceList;
    private String fileName;
    private UiThreadExecutor handler;
    private MergeTask renderer;
    ProgressBar progressBar;
    TextView progressText;
    private float volume;
    private float fadeIn;
    private float fadeOut;
    private float speed;
    private int audioType;
    Audio audio;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = UiThreadExecutor.getInstance();
        // Float and int arguments that are absent read as 0 from the Bundle.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceList = bundle.getParcelableArrayList("sourceList");
            fileName = bundle.getString("fileName");
            fadeIn = bundle.getFloat("fadeIn");
            fadeOut = bundle.getFloat("fadeOut");
            volume = bundle.getFloat("volume");
            speed = bundle.getFloat("speed");
            audioType = bundle.getInt("audioType");
        }
        setCancelable(false);
        View inflate = inflater.inflate(R.layout.dialog_fade_render, container, false);
        inflate.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        TextView textView = (TextView) inflate.findViewById(R.id.title);
        progressText = (TextView) inflate.findViewById(R.id.progress_text);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        textView.setText(fileName);
        progressText.setText("0");
        // The output path is the cut directory plus the file name and ".mp3"; for example,
        // fileName "mix" gives getCutDir() + "mix.mp3".
        String str = FileUtils.getCutDir() + fileName + ".mp3";
        audio = new Audio();
        audio.setId(-1);
        audio.setTitle(fileName);
        audio.setData(str);
        audio.setSize(1024L);
        Audio audio = this.audio;
        Iterator it = sourceList.iterator();
        int duration = 0;
        // The duration is the sum of every segment's pts; for example, pts values of 3000 and 2000
        // give 5000.
        while (it.hasNext()) {
            duration += ((AudioSource) it.next()).pts;
        }
        audio.setDuration(duration);
        audio.setAlbumId(PermissionUtil.sanitizeFileName(audio.getTitle()));
        audio.setExtension("mp3");
        audio.setMimeType(new File(str).getParent());
        audio.setArtist("RingtoneCutter");
        audio.setAlbum("RingtoneCutter");
        audio.setCategory(1);
        audio.setAudioType(audioType);
        audio.setState(1);
        audio.setDateTaken(new Date().getTime());
        renderer = new MergeTask(activity, this, audio);
        renderer.setFadeIn(fadeIn);
        renderer.setFadeOut(fadeOut);
        renderer.setTempo(speed);
        Iterator it2 = sourceList.iterator();
        // Each segment is added with the same dialog-wide volume, while fade and tempo were set
        // once on the renderer above.
        while (it2.hasNext()) {
            AudioSource audioSource = (AudioSource) it2.next();
            renderer.addAudioSource2(audioSource.sourcePath, audioSource.startPos, audioSource.duration, volume);
        }
        // Processing starts only when prepare succeeds; otherwise a ResetProgressRunnable is
        // posted 230 ms later instead.
        if (renderer.prepare()) {
            renderer.process2();
        } else {
            handler.postDelayed(new ResetProgressRunnable(this), 230L);
        }
        return inflate;
    }

    @Override
    public final void onStart2(Audio audio) {
    }

    /**
     * None of the render callbacks touch views directly; each one that reacts posts a runnable
     * through the executor.
     */
    @Override
    public final void onProgress(Audio audio, int progress) {
        handler.post(new ProgressUpdateRunnable(this, progress));
    }

    @Override
    public final void onFinish(Audio audio) {
        handler.post(new TrimDismissRunnable(this, audio));
    }

    @Override
    public final void onError(Audio audio, int i) {
        Log.v("myout", "error = " + i);
        handler.post(new ConvertResultRunnable(this, 0));
    }

    @Override
    public final void onTaskDone() {
    }

    @Override
    public final void onTaskCancelled(Audio audio) {
        handler.post(new DismissRunnable(this, 0));
    }

    @Override
    public final void onClick(View view) {
        // Only the cancel button is registered. Closing follows from the onTaskCancelled callback
        // rather than from this click.
        renderer.cancel();
    }

}
