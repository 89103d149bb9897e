package app.record;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import app.audio.RecordFormat;
import app.ringtone2.WavOutputStream;

import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one output file at audio's path. A new audio (id -1) is entered in the media store when
 * its path is made and takes the media id, the id its audiotbl row and the ringtone setter use.
 * finish(..., true) keeps the file and takes its size into audio and the media row; finish(...,
 * false) deletes what was written and its media row.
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
        if (audio.getId() == -1 && context != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            values.put(MediaStore.MediaColumns.TITLE, audio.getTitle());
            Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                audio.setId((int) ContentUris.parseId(uri));
            }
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
        Uri uri = audio.getId() > 0 && context != null
                ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio.getId()) : null;
        if (success) {
            audio.setSize(file.length());
            if (uri != null) {
                values = values == null ? new ContentValues() : values;
                values.put(MediaStore.MediaColumns.SIZE, file.length());
                context.getContentResolver().update(uri, values, null, null);
            }
        } else {
            file.delete();
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
        }
    }
}
