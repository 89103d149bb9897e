package coroutines;

/**
 * Stops a registration made on a job.
 */
public interface Disposable {
    void dispose();
}
