package app.ringtone2;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.ringtone.entity.RecorderFile;

import filemodel.FileEntry;

/**
 * Adapts a RecorderFile to the FileEntry interface by exposing its path and a MediaStore video
 * content URI built from its id.
 */
final class RecorderFileSource implements FileEntry {

    final RecorderFile recorderFile;

    RecorderFileSource(RecorderFile file) {
        recorderFile = file;
    }

    @Override
    public Uri getUri(int flags) {
        // The flags argument is ignored. A negative id is clamped to 0, so id -1 yields the video
        // collection URI with id 0 appended.
        return ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Math.max(recorderFile.getId(), 0));
    }

    @Override
    public String getPath() {
        return recorderFile.getPath();
    }
}
