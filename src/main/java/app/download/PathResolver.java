package app.download;

/**
 * Maps a download url to the local file it is saved to. The same mapping tells whether a url is
 * already downloaded.
 */
public interface PathResolver {
    String resolvePath(String url);
}
