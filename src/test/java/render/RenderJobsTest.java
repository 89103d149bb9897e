/*
 * Runs the merge and mix processors directly on WAV tones generated into the app's cache
 * directory, then measures each result by opening it with the AudioCodec decoder. wav builds a
 * file in memory and writes it out. run starts a processor and pumps the main looper until a
 * listener reports completion or error. durationMs reads the length back. RenderScreensTest and
 * RecorderPauseTest reuse wav and durationMs.
 */
package render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.audio.AudioCodec;
import com.prisario.audio.AudioMerger;
import com.prisario.audio.AudioMixer;
import com.prisario.audio.AudioProcessor;
import com.prisario.audio.OnStateListenerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The processors the merge, mix and convert tasks run, on WAV files made here. */
@RunWith(RobolectricTestRunner.class)
public class RenderJobsTest {
    /**
     * Inputs and outputs share this directory, so a later wav call with the same name overwrites
     * the earlier file.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    /** ms milliseconds of 44.1 kHz stereo tone. */
    String wav(String name, int ms) throws Exception {
        // One frame per sample pair; e.g. 1000 ms gives 44100 frames and 176400 data bytes. 44100
        // * ms overflows int past about 48 s.
        int frames = 44100 * ms / 1000;
        // The 44-byte canonical PCM header is followed by 4 bytes per frame, little-endian as RIFF
        // requires.
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data size; the fmt fields are PCM format 1, 2 channels,
        // 44100 Hz, byte rate 176400, block align 4 and 16 bits.
        b.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 2).putInt(44100).putInt(176400).putShort((short) 4).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * 4);
        // frames * 2 samples, one per channel; i / 20 is integer division, so each level is held
        // for 20 samples.
        for (int i = 0; i < frames * 2; i++) {
            b.putShort((short) (6000 * Math.sin(i / 20)));
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file.getPath();
    }

    static int durationMs(String path) {
        long h = AudioCodec.create(false);
        assertTrue(AudioCodec.openDecoder(h, path));
        // Callers compare this value against lengths given in milliseconds.
        int duration = AudioCodec.getParami(h, "key_duration");
        AudioCodec.release(h);
        return duration;
    }

    private String run(AudioProcessor processor, String name) throws Exception {
        // A one-element array lets the anonymous listener write the outcome: 0 pending, 1 done, -1
        // error.
        int[] result = {0};
        processor.addOnStateListener(new OnStateListenerAdapter() {
            @Override
            public void onCompletion(AudioProcessor p) {
                result[0] = 1;
            }

            @Override
            public void onError(AudioProcessor p, int errorCode) {
                result[0] = -1;
            }
        });
        String out = new File(dir, name).getPath();
        processor.process(out);
        // Up to 3000 rounds of 10 ms, about 30 s, idling the main looper so callbacks posted there
        // reach the listener; a timeout leaves 0 and fails the assertion.
        for (int i = 0; i < 3000 && result[0] == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, result[0]);
        return out;
    }

    @Test
    public void mergeIsTheSumOfTheAudiosAndTheGaps() throws Exception {
        AudioMerger merger = new AudioMerger();
        merger.addAudioSource(wav("a.wav", 1000), 0, 1000, 1f);
        merger.addAudioSource(wav("b.wav", 1500), 0, 1500, 0.8f);
        merger.setIntervalSecond(0.5f);
        // 1000 ms + 0.5 s gap + 1500 ms = 3000 ms, allowed 80 ms either way.
        assertEquals(3000, durationMs(run(merger, "merged.mp3")), 80);
    }

    @Test
    public void mixLastsAsLongAsTheLongerAudio() throws Exception {
        AudioMixer mixer = new AudioMixer();
        mixer.addAudioSource(wav("a.wav", 1000), 0, 1000, 1f);
        mixer.addAudioSource(wav("b.wav", 1500), 0, 1500, 1f);
        // The longer source sets the length: max(1000, 1500) = 1500 ms.
        assertEquals(1500, durationMs(run(mixer, "mixed.mp3")), 80);
    }
}
