package coroutines;

/**
 * A job whose completion can be followed.
 */
public interface Cancellable {
    Disposable collect(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler);
}
