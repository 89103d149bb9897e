package cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.audio.AudioCodec;
import com.prisario.audio.AudioMerger;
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

/** A trim with fade, volume and speed renders the selection through AudioMerger to MP3. */
@RunWith(RobolectricTestRunner.class)
public class FadeSpeedRenderTest {
    static File wav(int ms) throws Exception {
        int frames = 44100 * ms / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            b.putShort((short) (8000 * Math.sin(i / 10.0)));
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** Peak of the decoded output between two times, in 16-bit units. */
    static int peak(String path, int fromMs, int toMs) {
        long h = AudioCodec.create(false);
        assertTrue(AudioCodec.openDecoder(h, path));
        AudioCodec.seek(h, fromMs);
        int frames = (toMs - fromMs) * AudioCodec.getParami(h, "key_sample_rate") / 1000;
        byte[] pcm = new byte[frames * 2 * AudioCodec.getParami(h, "key_channels")];
        int read = AudioCodec.read(h, pcm, frames);
        AudioCodec.release(h);
        int peak = 0;
        for (int i = 0; i + 1 < read * 2; i += 2) {
            peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return peak;
    }

    @Test
    public void fadeVolumeAndSpeedReachTheSavedFile() throws Exception {
        File in = wav(6000);
        File out = new File(in.getParent(), "faded.mp3");
        AudioMerger merger = new AudioMerger();
        merger.setFadeIn(1);
        merger.setFadeOut(0);
        merger.setTempo(2);
        merger.addAudioSource(in.getPath(), 1000, 4000, 0.5f);
        int[] result = {0};
        merger.addOnStateListener(new OnStateListenerAdapter() {
            @Override
            public void onCompletion(AudioProcessor processor) {
                result[0] = 1;
            }

            @Override
            public void onError(AudioProcessor processor, int errorCode) {
                result[0] = -1;
            }
        });
        merger.process(out.getPath());
        for (int i = 0; i < 1000 && result[0] == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, result[0]);
        long h = AudioCodec.create(false);
        assertTrue(AudioCodec.openDecoder(h, out.getPath()));
        // 4 s at double speed, plus the encoder's padding
        assertEquals(2000, AudioCodec.getParami(h, "key_duration"), 80);
        AudioCodec.release(h);
        // Half volume, and the start still fading in
        int full = peak(out.getPath(), 1000, 1500);
        assertEquals(4000, full, 600);
        assertTrue(peak(out.getPath(), 0, 100) < full / 3);
    }
}
