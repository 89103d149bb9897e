package filemodel;

import android.net.Uri;

/**
 * A file that a file operation works on: its path and, where the media store indexes it, its
 * content URI (null otherwise).
 */
public interface FileEntry {
    String getPath();

    Uri getUri(int flags);
}
