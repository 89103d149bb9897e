package cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.audio.AudioCodec;
import com.prisario.ringtone.entity.Audio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.audio.ClipRequest;
import app.audio.CutCallback;
import app.audio.CutListener;
import app.audio.RingtoneCutter;
import app.audio.SegmentPlayer;
import app.audio.SplitRequest;
import app.audio.WaveLoader;
import app.log.ActivityTracker;
import app.ringtone.FileUtils;
import app.ringtone2.VideoHelper;
import audio.probe.TrimSegment;
import audio.probe.WaveData;

/** The editor's jobs through the classes its screen calls, on WAV files the test writes. */
@RunWith(RobolectricTestRunner.class)
public class CutterJobsTest {
    @Before
    public void installTracker() {
        // The app's paths come from the tracked application, which a test's own application replaces.
        ActivityTracker.getInstance().install(RuntimeEnvironment.getApplication());
    }

    static File wav(String name, int ms) throws Exception {
        int frames = 44100 * ms / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            b.putShort((short) (8000 * Math.sin(i / 10.0)));
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    static int duration(String path) {
        long h = AudioCodec.create(false);
        assertTrue(path, AudioCodec.openDecoder(h, path));
        int ms = AudioCodec.getParami(h, "key_duration");
        AudioCodec.release(h);
        return ms;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static Audio audio(File file) {
        Audio audio = new Audio();
        audio.setId(3);
        audio.setTitle("tone");
        audio.setData(file.getPath());
        return audio;
    }

    /** Records every call of the given listener interface as "name" or "name:firstArg". */
    static <T> T recorder(Class<T> type, List<Object[]> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, m, args) -> {
            calls.add(new Object[]{m.getName(), args});
            return m.getReturnType() == boolean.class ? false : null;
        }));
    }

    static Object[] last(List<Object[]> calls, String name) {
        Object[] found = null;
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                found = call;
            }
        }
        return found;
    }

    @Test
    public void loadsTheWaveAndTranscodesWhatNoReaderTakes() throws Exception {
        List<Object[]> calls = new ArrayList<>();
        WaveLoader loader = new WaveLoader(new SegmentPlayer());
        loader.addListener(recorder(CutListener.class, calls));
        File odd = wav("tone.ogg", 3000);
        loader.load(audio(odd), true);
        await(() -> last(calls, "onWaveData") != null);
        Audio loaded = (Audio) ((Object[]) last(calls, "onWaveData")[1])[0];
        WaveData data = (WaveData) ((Object[]) last(calls, "onWaveData")[1])[1];
        assertEquals(odd.getPath(), loaded.getTag());
        assertTrue(loaded.getData().endsWith(".wav"));
        assertEquals(3000, loaded.getDuration(), 30);
        assertEquals(loaded.getData(), data.getReader().getPath());
    }

    static Audio cut(java.util.function.Consumer<RingtoneCutter> save, int mode) throws Exception {
        List<Object[]> calls = new ArrayList<>();
        CutCallback callback = recorder(CutCallback.class, calls);
        RingtoneCutter.getInstance().addListener(callback);
        save.accept(RingtoneCutter.getInstance());
        await(() -> last(calls, "onCompleted") != null || last(calls, "onCleared") != null);
        RingtoneCutter.getInstance().removeListener(callback);
        Object[] args = (Object[]) last(calls, "onCompleted")[1];
        assertEquals(mode, args[1]);
        return (Audio) args[0];
    }

    static Audio save(SplitRequest request) throws Exception {
        return cut(c -> c.save(RuntimeEnvironment.getApplication(), request), 3);
    }

    static SplitRequest split(File file, int total, int start, int end, int mode, String name) {
        SplitRequest request = new SplitRequest();
        request.callback = WaveData.parse(file.getPath(), null).getReader();
        request.duration = total;
        request.start = start;
        request.end = end;
        request.mode = mode;
        request.outputPath = name;
        request.segments = new ArrayList();
        return request;
    }

    @Test
    public void trimKeepsTheSelectionAndCutOutDropsIt() throws Exception {
        File song = wav("song.wav", 5000);
        Audio kept = save(split(song, 5000, 1000, 3000, 1, "kept"));
        assertEquals(FileUtils.getCutDir() + "kept.wav", kept.getData());
        assertEquals(2000, duration(kept.getData()), 30);
        assertEquals(3000, duration(save(split(song, 5000, 1000, 3000, 2, "rest")).getData()), 30);
    }

    @Test
    public void trimsAnMp3FrameByFrameInItsOwnFormat() throws Exception {
        File mp3 = new File(wav("mp3.wav", 1).getParent(), "song.mp3");
        long h = AudioCodec.create(true);
        AudioCodec.setParami(h, "key_sample_rate", 44100);
        AudioCodec.setParami(h, "key_channels", 1);
        AudioCodec.openEncoder(h, mp3.getPath(), 2);
        byte[] pcm = new byte[44100 * 5 * 2];
        AudioCodec.write(h, pcm, 44100 * 5);
        AudioCodec.close(h);
        AudioCodec.release(h);
        Audio kept = save(split(mp3, 5000, 1000, 3000, 1, "kept"));
        assertEquals(FileUtils.getCutDir() + "kept.mp3", kept.getData());
        // MP3 frames are 26 ms long.
        assertEquals(2000, duration(kept.getData()), 60);
    }

    @Test
    public void insertsACopiedClipAtTheEndMarker() throws Exception {
        SplitRequest request = split(wav("base.wav", 4000), 4000, 0, 2000, 3, "joined");
        request.segments = VideoHelper.createTrimSegments(request.callback, 4000, 1000, 2500, true);
        ((TrimSegment) request.segments.get(0)).source = request.callback;
        assertEquals(5500, duration(save(request).getData()), 60);
    }

    @Test
    public void menuCutLeavesTheRestInATempFile() throws Exception {
        ClipRequest request = new ClipRequest();
        request.callback = WaveData.parse(wav("long.wav", 5000).getPath(), null).getReader();
        request.duration = 5000;
        request.start = 1000;
        request.end = 3000;
        request.path = "long";
        Audio rest = cut(c -> c.save(RuntimeEnvironment.getApplication(), request), 1);
        assertTrue(rest.getData().contains("temp_cut"));
        assertEquals(3000, duration(rest.getData()), 30);
    }

    @Test
    public void playsOnlyTheSelectionAndRewindsToItsStart() throws Exception {
        SegmentPlayer player = new SegmentPlayer();
        assertTrue(player.playAudio(audio(wav("play.wav", 5000))));
        player.setLoopMode(1);
        player.setSegmentStart(1000);
        player.setSegmentEnd(1500);
        player.togglePlayback();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        assertEquals(1000, player.getPosition(), 20);
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        player.getPosition();
        ShadowLooper.idleMainLooper();
        assertTrue(!player.isPlaying());
        assertEquals(1000, player.getPosition(), 20);
    }
}
