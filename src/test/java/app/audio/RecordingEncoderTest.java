package app.audio;

import static org.junit.Assert.assertEquals;

import com.prisario.ringtone.entity.Audio;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSenc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

import app.record.RecordSession;

/** What the recorder wires up: a paused BASS channel, an encoder on it and the session's file. */
@RunWith(RobolectricTestRunner.class)
public class RecordingEncoderTest {
    @Test
    public void aWavRecordingGetsItsHeaderAndOnlyTheUnpausedTime() throws Exception {
        Audio audio = new Audio();
        audio.setData(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Record/r.wav").getPath());
        RecordSession session = new RecordSession(audio, new RecordFormat(1, 44100, 2));
        int channel = BASS.BASS_RecordStart(44100, 2, 0x8000, (h, buffer, length, user) -> true, 0);
        EncoderBuilder builder = new EncoderBuilder(channel);
        builder.setEncodeType(1);
        builder.setSampleRate(44100);
        builder.setChannels(2);
        builder.outputStream = session.openOutputStream(null);
        AudioEncoder encoder = builder.build();
        int encode = encoder.bassEncodeHandle;
        BASSenc.BASS_Encode_SetPaused(encode, false);
        // The channel records in real time: the file should hold the time it played, not the sleeps.
        long played = System.nanoTime();
        BASS.BASS_ChannelPlay(channel, false);
        Thread.sleep(600);
        BASS.BASS_ChannelPause(channel);
        played = System.nanoTime() - played;
        Thread.sleep(400);
        long again = System.nanoTime();
        BASS.BASS_ChannelPlay(channel, false);
        Thread.sleep(400);
        encoder.close();
        played += System.nanoTime() - again;
        BASS.BASS_ChannelStop(channel);
        session.finish(null, null, true);

        try (RandomAccessFile f = new RandomAccessFile(audio.getData(), "r")) {
            assertEquals(0x52494646, f.readInt());
            f.seek(40);
            int ms = Integer.reverseBytes(f.readInt()) / 176;
            assertEquals(played / 1000000, ms, 120);
            assertEquals(f.length(), audio.getSize());
        }
    }
}
