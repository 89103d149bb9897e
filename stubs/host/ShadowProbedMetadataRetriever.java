package host;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in (host only): Robolectric's MediaMetadataRetriever, told each file's real metadata
 * (MediaProbe) when the code opens it (by path, URI or file descriptor), so a file written since it
 * was last opened gives what it holds now; a frame is decoded from the file at the asked time with
 * ffmpeg (Debian's package).
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowProbedMetadataRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        describe(DataSource.toDataSource(path), path);
        super.setDataSource(path);
        this.path = path;
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        String path = MediaPaths.of(context, uri);
        describe(DataSource.toDataSource(context, uri), path);
        super.setDataSource(context, uri);
        this.path = path;
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        String path = path(fd);
        describe(DataSource.toDataSource(fd, offset, length), path);
        super.setDataSource(fd, offset, length);
        // The offset and length are not kept for frames: getFrameAtTime has ffmpeg read the whole
        // file the descriptor names.
        this.path = path;
    }

    /** The file an open descriptor reads, as the process's fd table names it (Linux). */
    private static String path(FileDescriptor fd) {
        try {
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // The option is ignored here, unlike Android, where it chooses between the nearest sync
        // frame and the closest frame to timeUs.
        if (path == null) {
            return null;
        }
        try {
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", Math.max(0, timeUs) + "us", "-i", path,
                    "-frames:v", "1", "-f", "image2pipe", "-c:v", "png", "-")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                in.transferTo(png);
            }
            byte[] bytes = png.toByteArray();
            return p.waitFor() == 0 && bytes.length > 0 ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        Bitmap frame = getFrameAtTime(timeUs, option);
        // The frame is stretched to exactly dstWidth by dstHeight, unlike Android, which keeps its
        // aspect ratio within those bounds.
        return frame == null ? null : Bitmap.createScaledBitmap(frame, dstWidth, dstHeight, true);
    }

    private static void describe(DataSource source, String path) {
        MediaProbe.Info info = path == null ? null : MediaProbe.probe(path);
        if (info == null) {
            addException(source, new IllegalArgumentException("setDataSource failed: " + path));
            return;
        }
        // A failure registered while the file was missing or not yet written no longer holds.
        addException(source, null);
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
            // Rotation is always 0 here, where Android reports the rotation the file records.
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
    }
}
