package host;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.Util;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in (host only): Robolectric's MediaExtractor, told each file's tracks (MediaProbe: one
 * video and one audio track, with their MIME type, size or sample rate) when the code opens it; a
 * file that is not media fails as on a device. The tracks carry no samples.
 */
@Implements(MediaExtractor.class)
public class ShadowProbedMediaExtractor extends ShadowMediaExtractor {
    @Implementation
    @Override
    protected void setDataSource(String path) {
        MediaProbe.Info info = probe(path);
        super.setDataSource(path);
        if (getTrackCount() == 0 && addTracks(DataSource.toDataSource(path), info)) {
            super.setDataSource(path);
        }
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        MediaProbe.Info info = probe(MediaPaths.of(context, uri));
        super.setDataSource(context, uri, headers);
        if (getTrackCount() == 0 && addTracks(DataSource.toDataSource(context, uri, headers), info)) {
            super.setDataSource(context, uri, headers);
        }
    }

    /** The file's tracks; a file that is not media throws the IOException a device throws. */
    private static MediaProbe.Info probe(String path) {
        MediaProbe.Info info = path == null ? null : MediaProbe.probe(path);
        if (info == null) {
            throw Util.sneakyThrow(new IOException("Failed to instantiate extractor: " + path));
        }
        return info;
    }

    /** Adds the file's tracks, the first time it is opened in a run; false when it has none. */
    private static boolean addTracks(DataSource source, MediaProbe.Info info) {
        if (info.videoCodec != null) {
            addTrack(source, MediaFormat.createVideoFormat(mime("video", info.videoCodec), info.width, info.height), new byte[0]);
        }
        if (info.audioCodec != null) {
            addTrack(source, MediaFormat.createAudioFormat(mime("audio", info.audioCodec), info.sampleRate, info.channels), new byte[0]);
        }
        return info.videoCodec != null || info.audioCodec != null;
    }

    /** The MIME type a device's extractor gives a codec. */
    static String mime(String kind, String codec) {
        switch (codec) {
            case "h264": return "video/avc";
            case "hevc": return "video/hevc";
            case "mpeg4": return "video/mp4v-es";
            case "h263": return "video/3gpp";
            case "vp8": return "video/x-vnd.on2.vp8";
            case "vp9": return "video/x-vnd.on2.vp9";
            case "av1": return "video/av01";
            case "aac": return "audio/mp4a-latm";
            case "mp3": return "audio/mpeg";
            case "opus": return "audio/opus";
            case "vorbis": return "audio/vorbis";
            case "flac": return "audio/flac";
            case "amr_nb": return "audio/3gpp";
            case "amr_wb": return "audio/amr-wb";
            default: return codec.startsWith("pcm_") ? "audio/raw" : kind + "/" + codec;
        }
    }
}
