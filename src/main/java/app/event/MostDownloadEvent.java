package app.event;

/** A download of "Most Download" items finished, so the copies shown for it change. */
public final class MostDownloadEvent {
}
