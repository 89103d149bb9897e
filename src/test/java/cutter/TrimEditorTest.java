/*
 * Robolectric tests that drive the audio editor screen on WAV and MP3 files written during the
 * test. Helpers open the screen and wait for the waveform to load, set a selection once the cutter
 * singleton is idle, save through the save dialog, and measure the result by decoding it with the
 * native codec. The tests check load and transcode, trim and cut-out, paste, menu cut, fade with
 * volume and speed, MP3 trimming, playback of a selection and 24-bit level parsing. The MP3 and
 * contact tests need ffmpeg and ffprobe on the PATH.
 */
package cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.ShellJobsTest.await;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.prisario.audio.AudioCodec;
import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.model.soundclip.AudioWaveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.audio.RingtoneCutter;
import app.log.ActivityTracker;
import app.ringtone.FileUtils;
import audio.probe.WaveData;
import audio.editor.ringtonecutter.ringtonemaker.R;
import start.ShellJobsTest;

/** The audio editor's jobs, driven through its screen on a WAV file the test writes. */
@RunWith(RobolectricTestRunner.class)
public class TrimEditorTest {
    /** A 44.1 kHz mono 16-bit tone of the given length. */
    static File wav(String name, int ms) throws Exception {
        // Sample frames for ms milliseconds, multiplied before dividing so a short tone keeps its
        // frames: 4000 ms gives 176400 and 1 ms gives 44.
        int frames = 44100 * ms / 1000;
        // 44 header bytes plus 2 bytes per mono 16-bit frame: 4000 ms comes to 352844 bytes.
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is the file length less 8 (36 + data). Then come a 16-byte fmt chunk, PCM
        // format 1, one channel, 44100 Hz, a byte rate of 44100 × 2 = 88200, a block align of 2
        // and 16 bits.
        b.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            // An amplitude of 8000 (of 32767) and a period of 20π ≈ 63 samples give a tone of
            // about 700 Hz, so each 1024-sample block holds several full cycles.
            b.putShort((short) (8000 * Math.sin(i / 10.0)));
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    static int duration(String path) {
        // The handle is a native codec instance: it must be released on each path that opens it,
        // or the decoder it holds is left open.
        long h = AudioCodec.create(false);
        assertTrue(path, AudioCodec.openDecoder(h, path));
        int ms = AudioCodec.getParami(h, "key_duration");
        AudioCodec.release(h);
        return ms;
    }

    static AudioTrimActivity open(File file) throws Exception {
        ActivityTracker.getInstance().setStarted(true);
        // The tap gate is static: an earlier test's last tap would hold this one's first tap back.
        ShellJobsTest.forgetLastClick();
        Audio audio = new Audio();
        audio.setId(7);
        audio.setTitle("tone");
        audio.setData(file.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioTrimActivity.class).putExtra("audio", audio);
        AudioTrimActivity activity = Robolectric.buildActivity(AudioTrimActivity.class, intent).setup().get();
        AudioWaveView wave = activity.findViewById(R.id.waveform);
        // Loading runs in the background, and the waveform has a format only once its data has
        // arrived.
        await(() -> wave.getFormat() != null);
        return activity;
    }

    /** Selects [start, end] once the cutter's last job is over: it drops a save made before it clears its flag. */
    static void select(AudioTrimActivity activity, int start, int end) throws Exception {
        Field running = RingtoneCutter.class.getDeclaredField("running");
        running.setAccessible(true);
        // The flag is private, so it is read through reflection from the same singleton the editor
        // uses.
        AtomicBoolean busy = (AtomicBoolean) running.get(RingtoneCutter.getInstance());
        await(() -> !busy.get());
        AudioWaveView wave = activity.findViewById(R.id.waveform);
        wave.setEndPosition(end, true);
        wave.setStartPosition(start, true);
    }

    static File save(AudioTrimActivity activity, String name, String ext) throws Exception {
        // The save button answers one tap in 500 ms.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.menu_save).performClick();
        // Runs the posted work so the save dialog fragment is added before it is looked up.
        ShadowLooper.idleMainLooper();
        // The save dialog is taken to be the most recently added fragment.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        View root = dialog.getView();
        ((android.widget.EditText) root.findViewById(R.id.save_edit)).setText(name);
        root.findViewById(R.id.dialog_button_ok).performClick();
        // The cut directory is joined to the name with no separator, so getCutDir must end with
        // one.
        File out = new File(FileUtils.getCutDir() + name + ext);
        // Saved: the editor opens the preview of the new file.
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        // Taking the intent off the queue lets the next save's await wait for a new preview rather
        // than this one.
        Shadows.shadowOf(activity).getNextStartedActivity();
        return out;
    }

    @Test
    public void loadsTheWaveAndTranscodesWhatNoReaderTakes() throws Exception {
        AudioTrimActivity activity = open(wav("tone.wav", 4000));
        // Positions are in milliseconds, so a 4000 ms file has a maximum position of 4000.
        assertEquals(4000, ((AudioWaveView) activity.findViewById(R.id.waveform)).getMaxPosition());
        // The same audio under an extension no reader lists goes through the WAV transcoder.
        File odd = wav("tone.ogg", 3000);
        // The same tone under an extension that no reader lists must come back as a WAV copy.
        AudioTrimActivity transcoded = open(odd);
        AudioWaveView wave = transcoded.findViewById(R.id.waveform);
        assertTrue(wave.getFormat().getPath().endsWith(".wav"));
    }

    @Test
    public void trimKeepsTheSelectionAndCutOutDropsIt() throws Exception {
        AudioTrimActivity activity = open(wav("song.wav", 5000));
        select(activity, 1000, 3000);
        // The kept part is the selection: 3000 − 1000 = 2000 ms, within 30 ms.
        assertEquals(2000, duration(save(activity, "kept", ".wav").getPath()), 30);
        activity.findViewById(R.id.audio_editor_mode_middle).performClick();
        // Cut-out mode drops the selection from the whole file: 5000 − 2000 = 3000 ms.
        assertEquals(3000, duration(save(activity, "rest", ".wav").getPath()), 30);
    }

    @Test
    public void insertsTheCopiedClipAtTheEndMarker() throws Exception {
        AudioTrimActivity activity = open(wav("base.wav", 4000));
        select(activity, 1000, 2500);
        // Copies 2500 − 1000 = 1500 ms into the clipboard.
        activity.handleEditMenuItem(R.string.audio_editor_copy);
        activity.findViewById(R.id.audio_editor_mode_paste).performClick();
        // The paste goes in at the end marker, here 2000 ms, so the saved file is 4000 + 1500 =
        // 5500 ms.
        select(activity, 0, 2000);
        assertEquals(5500, duration(save(activity, "joined", ".wav").getPath()), 60);
    }

    @Test
    public void menuCutReloadsWhatIsLeftAndRejectsShortParts() throws Exception {
        AudioTrimActivity activity = open(wav("long.wav", 5000));
        AudioWaveView wave = activity.findViewById(R.id.waveform);
        select(activity, 1000, 1500);
        // A 500 ms part is rejected, so the loaded file keeps its 5000 ms.
        activity.handleEditMenuItem(R.string.audio_editor_cut);
        assertEquals(5000, wave.getMaxPosition());
        select(activity, 1000, 3000);
        activity.handleEditMenuItem(R.string.audio_editor_cut);
        // The reload after a cut is asynchronous; cutting 2000 ms of 5000 leaves 3000.
        await(() -> wave.getMaxPosition() < 5000);
        assertEquals(3000, wave.getMaxPosition(), 30);
    }

    @Test
    public void fadeVolumeAndSpeedRenderTheSelectionToMp3() throws Exception {
        AudioTrimActivity activity = open(wav("loud.wav", 5000));
        select(activity, 0, 4000);
        activity.applyFade(1, 1);
        // Half volume turns the 8000 amplitude into about 4000, and speed 2 halves the 4000 ms
        // selection to 2000 ms.
        activity.applyVolumeAndSpeed(0.5f, 2);
        String out = save(activity, "fast", ".mp3").getPath();
        // 4 s at double speed, at half volume, fading in and out over a second of the source
        assertEquals(2000, duration(out), 80);
        // 700–1300 ms of output is 1400–2600 ms of source, past both one-second fades, so the peak
        // is the full halved level.
        assertEquals(4000, peak(out, 700, 1300), 600);
        // 0–100 ms of output is the first 200 ms of the fade-in; 1900–2000 ms is the last 200 ms
        // of the fade-out.
        assertTrue(peak(out, 0, 100) < 2000 && peak(out, 1900, 2000) < 2000);
    }

    /** Peak of the decoded output between two times, in 16-bit units. */
    static int peak(String path, int fromMs, int toMs) {
        long h = AudioCodec.create(false);
        assertTrue(AudioCodec.openDecoder(h, path));
        AudioCodec.seek(h, fromMs);
        // The span becomes a frame count at the decoded rate: 600 ms at 44100 Hz gives 26460
        // frames.
        int frames = (toMs - fromMs) * AudioCodec.getParami(h, "key_sample_rate") / 1000;
        byte[] pcm = new byte[frames * 2 * AudioCodec.getParami(h, "key_channels")];
        // read is taken as a frame count, so for the mono files here read × 2 bytes covers every
        // sample read.
        int read = AudioCodec.read(h, pcm, frames);
        AudioCodec.release(h);
        int peak = 0;
        for (int i = 0; i + 1 < read * 2; i += 2) {
            // Each little-endian 16-bit sample is rebuilt from its low byte, masked so it carries
            // no sign, and its high byte, which keeps the sign.
            peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return peak;
    }

    @Test
    public void trimsAnMp3FrameByFrameInItsOwnFormat() throws Exception {
        // The 1 ms WAV is written only to find the cache directory, where ffmpeg then writes the
        // MP3.
        File mp3 = new File(wav("mp3.wav", 1).getParent(), "song.mp3");
        // 8 s as an encoder writes it: a Xing/Info frame, then the audio.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=8", "-ac", "1", mp3.getPath()).start().waitFor());
        AudioTrimActivity activity = open(mp3);
        // Keeps 6000 − 2000 = 4000 ms of the 8 s tone.
        select(activity, 2000, 6000);
        // MP3 frames are 26 ms long; the decoder drops the first few, whose bit reservoir stayed behind.
        assertEquals(4000, duration(save(activity, "kept", ".mp3").getPath()), 100);
        // Cut out from the first frame: the Info frame is no audio and stays behind, so a player
        // reads the length the file holds.
        activity.findViewById(R.id.audio_editor_mode_middle).performClick();
        String rest = save(activity, "rest", ".mp3").getPath();
        // Cutting the 4000 ms selection out of 8000 ms leaves 4000 ms.
        assertEquals(4000, duration(rest), 60);
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", rest).start();
        // ffprobe prints the duration in seconds, and × 1000 compares it in milliseconds.
        assertEquals(4000, Double.parseDouble(new String(ffprobe.getInputStream().readAllBytes()).trim()) * 1000, 60);
    }

    @Test
    public void playsTheSelectionAndStopsAtItsEnd() throws Exception {
        AudioTrimActivity activity = open(wav("play.wav", 5000));
        select(activity, 1000, 1500);
        activity.findViewById(R.id.audio_editor_play_pause).performClick();
        ShadowLooper.idleMainLooper();
        // The play button shows as selected while it plays, and play starts at the 1000 ms start
        // marker.
        assertTrue(activity.findViewById(R.id.audio_editor_play_pause).isSelected());
        assertEquals(1000, activity.getPlayPosition(), 50);
        // One second is longer than the 500 ms selection, so playback reaches its end and stops.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!activity.findViewById(R.id.audio_editor_play_pause).isSelected());
        // After it stops, the play position is back at the selection start.
        assertEquals(1000, activity.getPlayPosition(), 50);
    }

    @Test
    public void aTwentyFourBitWavShowsTheLoudnessOfItsSamples() throws Exception {
        // 44.1 kHz mono 24-bit: one second soft (about -50 dB), then one second loud.
        int frames = 2 * 44100;
        // Three bytes per 24-bit mono frame. The byte rate is 44100 × 3 = 132300 and the block
        // align is 3.
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 3).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 3).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(132300).putShort((short) 3).putShort((short) 24)
                .put("data".getBytes()).putInt(frames * 3);
        for (int i = 0; i < frames; i++) {
            // 25000 of a full scale of 8388607 is about −50 dB, and 6000000 is about −3 dB.
            int v = (int) ((i < 44100 ? 25000 : 6000000) * Math.sin(i / 10.0));
            // Samples are written low, middle and high byte; the shift by 16 keeps the sign in the
            // top byte.
            b.put((byte) v).put((byte) (v >> 8)).put((byte) (v >> 16));
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deep.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        // One level per 1024 samples: about 43 soft blocks, then the loud ones.
        int[] levels = WaveData.parse(file.getPath(), null).getLevels();
        // 44100 / 1024 ≈ 43.1 blocks are soft, so block 43 mixes both halves. Blocks 40–45 are
        // left unchecked, as is the last block, 88200 − 86 × 1024 = 136 samples long.
        for (int i = 0; i < 40; i++) {
            assertTrue("soft block " + i + ": " + levels[i], levels[i] <= 1);
        }
        for (int i = 46; i < levels.length - 1; i++) {
            assertTrue("loud block " + i + ": " + levels[i], levels[i] >= 150);
        }
    }
}
