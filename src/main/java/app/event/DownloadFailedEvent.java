package app.event;

/** The whole-category download of "Most Download" failed, so its header row resets. */
public final class DownloadFailedEvent {
}
