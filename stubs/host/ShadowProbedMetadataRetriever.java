package host;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in (host only): Robolectric's MediaMetadataRetriever, told each file's real metadata
 * (MediaProbe) when the code opens it.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowProbedMetadataRetriever extends ShadowMediaMetadataRetriever {
    @Implementation
    @Override
    protected void setDataSource(String path) {
        describe(DataSource.toDataSource(path), path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        describe(DataSource.toDataSource(context, uri), MediaPaths.of(context, uri));
        super.setDataSource(context, uri);
    }

    private static void describe(DataSource source, String path) {
        MediaProbe.Info info = path == null ? null : MediaProbe.probe(path);
        if (info == null) {
            addException(source, new IllegalArgumentException("setDataSource failed: " + path));
            return;
        }
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info.durationMs));
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, info.hasAudio ? "yes" : null);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, info.hasVideo ? "yes" : null);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, info.title);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, info.artist);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, info.album);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, info.mimeType);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, info.bitRate > 0 ? String.valueOf(info.bitRate) : null);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_SAMPLERATE, info.sampleRate > 0 ? String.valueOf(info.sampleRate) : null);
        if (info.hasVideo) {
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(info.width));
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(info.height));
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
    }
}
