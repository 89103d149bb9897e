/*
 * Render task that joins several source clips into one output through an AudioMerger, with
 * interval and cross times given in seconds.
 */
package app.render;

import android.content.Context;

import com.prisario.audio.AudioMerger;
import com.prisario.base.activity.BActivity;
import com.prisario.ringtone.entity.Audio;

public final class MergeTask extends AudioTask {

	public MergeTask(Context context, Audio audio) {
		super(context, RenderQueue.getInstance(), new AudioMerger(null), audio);
	}
	
	/**
	 * Lets a caller other than RenderQueue receive the callbacks; the other constructor reports to
	 * the shared queue.
	 */
	public MergeTask(BActivity activity, RenderCallbacks listener, Audio audio){
		super(activity, listener, new AudioMerger(null), audio);
	}

	
	public final void setIntervalSecond2(float intervalSecond) {
		((AudioMerger) processor).setIntervalSecond(intervalSecond);
	}

	public final void setCrossSecond2(float crossSecond) {
		((AudioMerger) processor).setCrossSecond(crossSecond);
	}
	
	@Override
	public final void process2() {
		((AudioMerger) processor).process(outputPath);
	}

	public final void addAudioSource2(String audioFilePath, int start, int end, float volume) {
		((AudioMerger) processor).addAudioSource(audioFilePath, start, end, volume);
	}
}
