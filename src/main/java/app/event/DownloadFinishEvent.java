package app.event;

/** The single download of path ended with result (0 done, 1 failed, 2 update needed). */
public final class DownloadFinishEvent {
    public final String path;
    public final int result;

    public DownloadFinishEvent(String path, int result) {
        this.path = path;
        this.result = result;
    }
}
