package app.event;

/** Percent done of the single download of path. */
public final class DownloadProgressEvent {
    public final String path;
    public final int progress;

    public DownloadProgressEvent(String path, int progress) {
        this.path = path;
        this.progress = progress;
    }
}
