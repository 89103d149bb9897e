/*
 * Lifecycle events an AudioTask sends to its owner, with onTaskDone following every terminal
 * event.
 */
package app.render;

import com.prisario.ringtone.entity.Audio;

public interface RenderCallbacks {
	
	void onTaskDone();

	void onStart2(Audio audio);
	
	void onProgress(Audio audio, int progress);
	
	void onFinish(Audio audio);
	
	void onError(Audio audio, int errorCode);
	
	void onTaskCancelled(Audio audio);
	
}
