package app.ringtone2;

/**
 * File endings the video scan leaves out: playlists that the media store may list as video but
 * that hold no frames of their own.
 */
public final class VideoExtensions {
    public static final String[] extensions = {".m3u8", ".m3u"};
}
