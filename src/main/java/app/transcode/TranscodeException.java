package app.transcode;

/**
 * A transcode failed or was cancelled.
 */
public final class TranscodeException extends RuntimeException {
    public TranscodeException(String message) {
        super(message);
    }
}
