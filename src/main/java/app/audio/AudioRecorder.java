/*
 * Records from the default input device with BASS, encodes the stream to a new file and keeps a
 * running level meter for the UI. start opens the device and channel, reads format and quality
 * preferences, fills a uniquely named Audio entry with its RecordSession and output stream, and
 * attaches an encoder built by EncoderBuilder. BASS then calls RECORDPROC with PCM chunks, which
 * update elapsed time and append LevelSample entries. pause, resume and stopRecording act on
 * channel and encoder together, and each notify method runs listeners on the main thread, posting
 * a task otherwise.
 */
package app.audio;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import app.config.PermissionUtil;
import app.log.ActivityTracker;
import app.log.AppLog;
import app.log.TimeUtils2;
import app.log.UiThreadExecutor;
import app.record.RecordSession;
import app.ringtone.FileUtils;
import app.ringtone.util.LegacyPreferences;

import com.prisario.ringtone.activity.RecordActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.service.RecordService;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSenc;

import java.io.File;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public final class AudioRecorder implements BASS.RECORDPROC {

  private RecordSession encodeSession;
  private AudioEncoder encoder;
  private int recordHandle;
  private int sampleRate = 44100;
  private int channels = 2;
  /**
   * One Audio object reused by every recording; start overwrites its fields, and a saved recording
   * is reported through copy().
   */
  private Audio audio = new Audio();
  private int bufferPos;
  private byte[] pcmBuffer;

  // Recording state
  private int bytesRecorded;
  /**
   * Elapsed time in milliseconds, derived from bytesRecorded in RECORDPROC; notifyLevels divides
   * it by 1000 for whole seconds.
   */
  private int durationSeconds;
  private long lastNotifiedSecond;
  private final LinkedList levels = new LinkedList();
  /**
   * Numbers every sample ever added and keeps rising after old entries are dropped, so LevelSample
   * indexes stay unique.
   */
  private int levelCount = 0;
  private float smoothedLevel;

  // Application context
  private final Application app;

  // Listeners
  private final ArrayList listeners = new ArrayList();

  // Singleton
  private static volatile AudioRecorder instance;

  public static AudioRecorder getInstance() {
    if (instance == null) {
      synchronized (AudioRecorder.class) {
        if (instance == null) {
          instance = new AudioRecorder();
        }
      }
    }
    return instance;
  }

  public void addListener(PlayerCallback listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(PlayerCallback listener) {
    listeners.remove(listener);
  }

  public boolean start(Context context) {
    try {
      // A recording already in progress is stopped and its file discarded before a new one begins.
      if (this.recordHandle != 0) {
        this.stopRecording(context, true);
      }
      if (!BASS.BASS_RecordInit(-1)) {
        throw new IllegalStateException("Can't initialize recording device.");
      }
      // Passing this as the callback routes every captured chunk to RECORDPROC. On failure the
      // device is freed here before throwing, because the catch block frees it only when
      // recordHandle is non-zero.
      this.recordHandle = BASS.BASS_RecordStart(this.sampleRate, this.channels, 32768, this, 0);
      if (this.recordHandle == 0) {
        BASS.BASS_RecordFree();
        throw new IllegalStateException("Couldn't start recording.");
      }
      LegacyPreferences prefs = LegacyPreferences.getInstance();
      int formatIndex = prefs.getInt(0, "recording_format");
      // Stored index 1 gives type 3 (.aac), 2 gives type 1 (.wav), and any other value, including
      // 0, gives type 2 (.mp3).
      int recordFormat = formatIndex != 1 ? (formatIndex != 2 ? 2 : 1) : 3;
      int qualityIndex = prefs.getInt(1, "recording_quality");
      int qualityMode = qualityIndex != 0 ? (qualityIndex != 2 ? 2 : 3) : 1;
      String extension = recordFormat == 2 ? ".mp3" : recordFormat == 3 ? ".aac" : ".wav";
      // Names have one-second resolution, so if a file for the current second exists the loop
      // keeps retrying until the clock reaches a free name.
      do {
        String timestamp = TimeUtils2.formatDate(new Date().getTime(), "yyyyMMdd_HHmmss");
        String fileName = timestamp + "_Audioer";
        String path = FileUtils.getRootDir() + "Record/" + fileName + extension;
        if (!new File(path).exists()) {
          this.audio.setTitle(fileName);
          this.audio.setId(-1);
          this.audio.setData(path);
          this.audio.setSize(1024L);
          this.audio.setDuration(1000);
          this.audio.setAlbumId(PermissionUtil.albumIdOf(this.audio.getTitle()));
          this.audio.setExtension(
              recordFormat == 2 ? "mp3" : (recordFormat == 3 ? "aac" : "wav")
          );
          this.audio.setMimeType(new File(path).getParent());
          this.audio.setArtist("RingtoneCutter");
          this.audio.setAlbum("RingtoneCutter");
          this.audio.setAudioType(1);
          this.audio.setCategory(4);
          this.audio.setState(0);
          this.audio.setDateTaken(new Date().getTime());
          RecordFormat fmt = new RecordFormat(recordFormat, this.sampleRate, this.channels);
          // The session supplies the encoder's output stream and is later finished as saved or
          // discarded.
          this.encodeSession = PermissionUtil.createRecordSession(this.audio, fmt);
          OutputStream out = this.encodeSession.openOutputStream(context);
          EncoderBuilder builder = new EncoderBuilder(this.recordHandle);
          builder.setEncodeType(recordFormat);
          builder.setQuality(qualityMode);
          builder.setSampleRate(this.sampleRate);
          builder.setChannels(this.channels);
          builder.outputStream = out;
          this.encoder = builder.build();
          break;
        }
      } while (true);
      this.bytesRecorded = 0;
      this.durationSeconds = 0;
      this.lastNotifiedSecond = -1L;
      this.levels.clear();
      this.levelCount = 0;
      this.bufferPos = 0;
      this.smoothedLevel = 0.0F;
      return true;
    } catch (Exception e) {
      e.toString();
      if (AppLog.inCompany) {}
      // Cleanup undoes whatever succeeded: the session is discarded, then the channel and device
      // are freed, so isRecording reports false afterwards.
      if (this.encodeSession != null) {
        this.encodeSession.finish(context, null, false);
        this.encodeSession = null;
      }
      if (this.recordHandle != 0) {
        BASS.BASS_ChannelStop(this.recordHandle);
        BASS.BASS_StreamFree(this.recordHandle);
        BASS.BASS_RecordFree();
        this.recordHandle = 0;
      }
      this.encoder = null;
      return false;
    }
  }

  @Override
  public boolean RECORDPROC(int handle, ByteBuffer buffer, int length, Object user) {
    Log.d("AudioRecordController", "RECORDPROC: " + System.currentTimeMillis());
    this.bytesRecorded += length;
    float msPerSecond = this.bytesRecorded * 1000.0F;
    int channels = this.channels;
    int sampleRate = this.sampleRate;
    // Example at 44100 Hz stereo: 2 channels times 2 bytes times 44100 is 176,400 bytes per
    // second, so 352,800 bytes recorded gives 2000 ms.
    this.durationSeconds = (int) (msPerSecond / (channels * 2 * sampleRate));
    int bytesPerSecond = sampleRate * 80 * channels * 2;
    // One level chunk covers 80 ms: 44100 times 80 times 2 times 2 divided by 1000 gives 14,112
    // bytes for stereo.
    int targetChunkSize = bytesPerSecond / 1000;
    if (targetChunkSize == 0) {
      this.notifyLevels(this.levels, this.levelCount, this.durationSeconds);
      return true;
    }
    if (this.pcmBuffer == null || this.pcmBuffer.length != targetChunkSize) {
      this.pcmBuffer = new byte[targetChunkSize];
    }
    int consumed = 0;
    while (consumed < length) {
      // Copies as much callback data as fits in the chunk. A full chunk is analyzed on the next
      // pass, so a chunk filled exactly at the end of this call is analyzed at the start of the
      // next one.
      if (this.bufferPos < this.pcmBuffer.length) {
        int remaining = this.pcmBuffer.length - this.bufferPos;
        int copySize = Math.min(remaining, length - consumed);
        ((Buffer) buffer).position(consumed);
        buffer.get(this.pcmBuffer, this.bufferPos, copySize);
        consumed += copySize;
        this.bufferPos += copySize;
      } else {
        this.bufferPos = 0;
        float normalized = 0.0F;
        try {
          int totalSamples = this.pcmBuffer.length;
          int samplePairs = totalSamples / 2;
          if (samplePairs > 0) {
            // Sample about 100 pairs for performance
            int step = Math.max(1, samplePairs / 100);
            int sampleCount = 0;
            float sum = 0.0F;
            int i = 0;
            while (i < samplePairs) {
              // Combine two unsigned bytes into a signed short
              short sample = (short) (
                  ((this.pcmBuffer[i * 2 + 1] & 0xff) << 8) | (this.pcmBuffer[i * 2] & 0xff)
              );
              // Math.abs promotes the short to int, so -32768 yields 32768, the largest amplitude.
              int amplitude = Math.abs(sample);
              // Compute dB only when amplitude is non-zero
              float db = amplitude > 0 ? (float) (20.0 * Math.log10(amplitude)) : 0.0f;
              sum += db;
              if (sampleCount >= 100) {
                break;
              }
              i += step;
              sampleCount++;
            }
            if (sampleCount > 0) {
              sum /= sampleCount;
            }
            // Subtract threshold offset (clamp to 0 minimum)
            float adjusted = sum - 22.0f;
            if (adjusted < 0.0f) {
              adjusted = 0.0f;
            }
            // Smooth with ~30% previous, ~70% current (moving average)
            float blended = 0.3f * this.smoothedLevel + 0.7f * adjusted;
            // Example: an average of 50 dB becomes 28; with a previous level of 10 the blend is
            // 0.3 times 10 plus 0.7 times 28, or 22.6, about 0.25 after division. Since 20 times
            // log10 of 32768 is about 90.3, the result stays below 1.
            this.smoothedLevel = blended;
            // Normalize to 0-1 range (dB values divide by 91)
            normalized = blended / 91.0f;
          }
        } catch (Exception e) {
          if (AppLog.inCompany) {}
        }
        // Keep max 4096 samples in the ring buffer
        if (this.levels.size() >= 4096) {
          this.levels.removeFirst();
        }
        // Each completed chunk adds one sample, one per 80 ms at the default rate; a failed
        // analysis still adds one with level 0.
        LevelSample sample = new LevelSample(this.levelCount, normalized);
        this.levels.addLast(sample);
        this.levelCount++;
      }
    }
    this.notifyLevels(this.levels, this.levelCount, this.durationSeconds);
    return true;
  }

  public boolean isRecording() {
    return this.recordHandle != 0 && this.encoder != null;
  }

  public boolean isActive() {
    // 1 is BASS_ACTIVE_PLAYING, so a paused recording has a handle yet reports false here.
    return this.recordHandle != 0 && BASS.BASS_ChannelIsActive(this.recordHandle) == 1;
  }

  public void pause() {
    if (this.isRecording()) {
      // Channel and encoder are paused together. Listeners get false on pause and true on resume.
      BASS.BASS_ChannelPause(this.recordHandle);
      if (this.encoder.bassEncodeHandle != 0) {
        BASSenc.BASS_Encode_SetPaused(this.encoder.bassEncodeHandle, true);
      }
      this.notifyPaused(false);
    }
  }

  public void resume() {
    if (this.isRecording()) {
      if (this.encoder.bassEncodeHandle != 0) {
        BASSenc.BASS_Encode_SetPaused(this.encoder.bassEncodeHandle, false);
      }
      BASS.BASS_ChannelPlay(this.recordHandle, false);
      this.notifyPaused(true);
    }
  }

  public void stopAndSave(Context context) {
    this.stopRecording(context, false);
  }

  public void stopFromActivity(RecordActivity activity) {
    this.stopRecording(activity, true);
  }

  private void stopRecording(Context context, boolean delete) {
    if (this.isRecording()) {
      this.notifyPaused(false);
      // The encoder is stopped before the channel is freed, because it was built on that channel's
      // handle.
      this.encoder.close();
      this.encoder = null;
      BASS.BASS_ChannelStop(this.recordHandle);
      BASS.BASS_StreamFree(this.recordHandle);
      BASS.BASS_RecordFree();
      this.recordHandle = 0;
      RecordService.sendAction(app, "ACTION_COMPlETE_NOTIFICATION");
      // Saving stores the elapsed milliseconds as duration both in the session values and on the
      // Audio item, then reports a copy so the next start can reuse the field.
      if (!delete) {
        ContentValues values = new ContentValues();
        values.put("duration", this.durationSeconds);
        this.encodeSession.finish(context, values, true);
        this.audio.setDuration(this.durationSeconds);
        this.notifyAudioSaved(this.audio.copy());
      } else {
        this.encodeSession.finish(context, null, false);
      }
      this.encodeSession = null;
    }
  }

  void notifyPaused(boolean paused) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      for (PlayerCallback listener : (ArrayList<PlayerCallback>) listeners) {
        listener.onLoopChanged(paused);
      }
      RecordService.sendAction(app, "ACTION_UPDATE_NOTIFICATION");
    } else {
      UiThreadExecutor.getInstance().post(new ReadyTask(this, paused));
    }
  }

  void notifyLevels(LinkedList levels, int levelCount, int durationSeconds) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      for (PlayerCallback listener : (ArrayList<PlayerCallback>) listeners) {
        listener.onQueueChanged(levels, levelCount, durationSeconds);
      }
      // Example: 61,500 ms gives second 61; the notification is refreshed only when this value
      // changes, about once a second rather than on every callback.
      long second = durationSeconds / 1000;
      if (lastNotifiedSecond != second) {
        lastNotifiedSecond = second;
        RecordService.sendAction(app, "ACTION_UPDATE_NOTIFICATION");
      }
    } else {
      // Posts a copy of the level list, because the recording callback keeps appending to and
      // trimming the original while the task waits.
      UiThreadExecutor.getInstance().post(
          new QueueTask(this, new LinkedList(levels), levelCount, durationSeconds));
    }
  }

  void notifyAudioSaved(Audio audio) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      for (PlayerCallback listener : (ArrayList<PlayerCallback>) listeners) {
        listener.onAudioAdded(audio);
      }
    } else {
      UiThreadExecutor.getInstance().post(new AudioTask(this, audio));
    }
  }

  public int getDuration() {
    return this.durationSeconds;
  }

  private AudioRecorder() {
    this.app = ActivityTracker.getInstance().getApplication2();
  }
}
