package coroutines;

/**
 * Told when a job completes; cause is null on success.
 */
public interface CompletionHandler {
    void onCompleted(Throwable cause);
}
