package source;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.ringtone.entity.Audio;

import filemodel.FileEntry;

/**
 * An audio of the library as the target of a delete, or of a rename to newPath. Its id is the
 * media store id, so a positive id gives the row's URI.
 */
public final class AudioSource2 implements FileEntry {
    private final Audio audio;
    private final String newPath;

    public AudioSource2(Audio audio) {
        this(audio, null);
    }

    public AudioSource2(Audio audio, String newPath) {
        this.audio = audio;
        this.newPath = newPath;
    }

    @Override
    public String getPath() {
        return audio.getData();
    }

    public String getNewPath() {
        return newPath;
    }

    @Override
    public Uri getUri(int flags) {
        return audio.getId() > 0 ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio.getId()) : null;
    }
}
