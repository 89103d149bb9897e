/*
 * Main-thread callbacks that RenderQueue delivers to each registered UI listener during rendering.
 */
package app.render;

import com.prisario.ringtone.entity.Audio;

public interface AudioRenderListener {
	
	void onStart3(Audio audio);
	
	void onProgress(Audio audio, int progress);
	
	void onFinish(Audio audio);
	
	void onError(Audio audio);
	
	void onCancel();
	
}
