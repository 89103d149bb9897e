/*
 * Base for render tasks that drive an AudioProcessor and report its lifecycle to a RenderCallbacks
 * target. The constructor registers the task as the processor's state listener and opens a
 * RecordSession. prepare creates the output path and inserts the audio row with state 1, and
 * subclasses start the processor in process2. Completion, error and cancel each close the session,
 * detach the listener and end with onTaskDone so a queue can advance.
 */
package app.render;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.prisario.audio.AudioProcessor;
import com.prisario.ringtone.entity.Audio;

import app.record.RecordSession;

import app.audio.AudioListenerManager;
import app.audiodb.AudioUpdateDao;
import app.audiodb.AudioInsertDao;
import app.config.PermissionUtil;

public abstract class AudioTask implements RenderTask {
	
	protected Context context;
	protected RenderCallbacks listener;
	protected AudioProcessor processor;
	protected RecordSession helper;
	protected Audio audio;
	protected String outputPath;
	
	@Override
	public final boolean prepare() {
		try {
			outputPath = helper.createOutputPath(context);
			audio.setState(1);
			AudioInsertDao.getInstance().insert(audio);
			AudioListenerManager.getInstance().notifyChanged();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public AudioTask(Context context, RenderCallbacks listener, AudioProcessor processor, Audio audio) {
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.processor = processor;
		this.audio = audio;
		processor.addOnStateListener(this);
		helper = PermissionUtil.createSession(audio, null);
	}
	
	@Override
	public final Audio getAudio() {
		return audio;
	}
	
	@Override
	public final void cancel() {
		processor.cancel();
	}

	@Override
	public final void onCancelled(AudioProcessor processor) {
		// The session is finished with false on cancel and error, and with true only on
		// completion.
		helper.finish(context, null, false);
		listener.onTaskCancelled(audio);
		this.processor.removeOnStateListener(this);
		listener.onTaskDone();
	}

	@Override
	public final void onError(AudioProcessor processor, int errorCode) {
		helper.finish(context, null, false);
		listener.onError(audio, errorCode);
		this.processor.removeOnStateListener(this);
		listener.onTaskDone();
	}

	@Override
	public final void onCompletion(AudioProcessor processor) {
		// Duration is read back from the file at audio.getData(); if the read or parse fails it
		// stays -1, and the duration column is left unchanged.
		helper.finish(context, null, true);
		audio.setState(0);
		ContentValues contentValues = new ContentValues();
		int duration = -1;
		MediaMetadataRetriever mediaMetadataRetriever = null;
		try {
			mediaMetadataRetriever = new MediaMetadataRetriever();
			mediaMetadataRetriever.setDataSource(audio.getData());
			duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			// duration stays unknown
		} finally {
			if (mediaMetadataRetriever != null) {
				try {
					mediaMetadataRetriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (duration > 0) {
			audio.setDuration(duration);
			contentValues.put("duration", duration);
		}
		contentValues.put("state", 0);
		contentValues.put("size", audio.getSize());
		AudioUpdateDao.getInstance().updateAudio(audio, contentValues);
		AudioListenerManager.getInstance().notifyChanged();
		listener.onFinish(audio);
		// Detach before onTaskDone, which clears the queue's current task and schedules the next
		// one.
		this.processor.removeOnStateListener(this);
		listener.onTaskDone();
	}

	@Override
	public final void onPrepare(AudioProcessor processor) {
		// Marks the audio as in progress (state 2) in memory and in the database before listeners
		// hear of the start.
		audio.setState(2);
		AudioUpdateDao.getInstance().updateState(audio, 2);
		AudioListenerManager.getInstance().notifyChanged();
		listener.onStart2(audio);
	}

	@Override
	public final void onUpdateProgress(AudioProcessor processor, int progress) {
		listener.onProgress(audio, progress);
	}
	
	@Override
	public final void cleanup() {
		helper.finish(context, null, false);
	}
	
	public final void setFadeIn(float fadeIn) {
		processor.setFadeIn(fadeIn);
	}

	public final void setFadeOut(float fadeOut) {
		processor.setFadeOut(fadeOut);
	}

	public final void setAudioFormat(int audioFormat) {
		processor.setAudioFormat(audioFormat);
	}

	public final void setBitrate(int bitrate) {
		processor.setBitrate(bitrate);
	}

	public final void setSampleRate(int sampleRate) {
		processor.setSampleRate(sampleRate);
	}
	
	public final void setTempo(float tempo){
		processor.setTempo(tempo);
	}
}
