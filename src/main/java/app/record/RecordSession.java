package app.record;

import android.content.ContentValues;
import android.content.Context;

import app.audio.RecordFormat;
import app.ringtone2.WavOutputStream;

import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one output file at audio's path. finish(..., true) keeps the file and takes its size into
 * audio; finish(..., false) deletes what was written.
 */
public final class RecordSession {
    private final Audio audio;
    private final RecordFormat format;
    private OutputStream output;

    public RecordSession(Audio audio, RecordFormat format) {
        this.audio = audio;
        this.format = format;
    }

    /** The path to write, with its folder made. */
    public String createOutputPath(Context context) throws IOException {
        File file = new File(audio.getData());
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        return file.getPath();
    }

    /** A WAV recording gets its header written around the PCM. */
    public OutputStream openOutputStream(Context context) throws IOException {
        String path = createOutputPath(context);
        output = new FileOutputStream(path);
        if (format != null && format.format == 1) {
            output = new WavOutputStream(output, path, format.sampleRate, format.channels);
        }
        return output;
    }

    public OutputStream openOutput(Context context) throws IOException {
        return openOutputStream(context);
    }

    public void finish(Context context, ContentValues values, boolean success) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                success = false;
            }
            output = null;
        }
        File file = new File(audio.getData());
        if (success) {
            audio.setSize(file.length());
        } else {
            file.delete();
        }
    }
}
