package app.event;

/** The favourites store changed. */
public final class FavoriteChangedEvent {
}
