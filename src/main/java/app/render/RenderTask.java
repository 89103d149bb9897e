/*
 * Render job contract: prepare, then process2 to run; cancel stops a running job, cleanup an unrun
 * one.
 */
package app.render;

import com.prisario.audio.AudioProcessor;
import com.prisario.ringtone.entity.Audio;

public interface RenderTask extends AudioProcessor.OnStateListener {
	
	boolean prepare();
	
	void process2();
	
	Audio getAudio();
	
	void cancel();
	
	void cleanup();
	
}
