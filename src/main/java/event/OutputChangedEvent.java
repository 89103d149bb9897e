package event;

/**
 * Sent through AudioListenerManager when the outputs or their viewed state change.
 */
public final class OutputChangedEvent {
}
