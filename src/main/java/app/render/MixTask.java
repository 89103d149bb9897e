/*
 * Render task that combines source clips through an AudioMixer and reports to the shared
 * RenderQueue.
 */
package app.render;

import android.content.Context;

import com.prisario.audio.AudioMixer;
import com.prisario.ringtone.entity.Audio;

public final class MixTask extends AudioTask {

	public MixTask(Context context, Audio audio) {
		super(context, RenderQueue.getInstance(), new AudioMixer(null), audio);
	}
	
	@Override
	public final void process2() {
		((AudioMixer) processor).process(outputPath);
	}

	public final void addAudioSource3(String audioFilePath, int start, int end, float volume) {
		((AudioMixer) processor).addAudioSource(audioFilePath, start, end, volume);
	}
}
