package app.core.threading;

import java.util.concurrent.Executor;

/**
 * Runs each command on the disk IO thread pool of AppTaskExecutor.
 */
final class BackgroundExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        AppTaskExecutor.getInstance().executeOnDiskIO(command);
    }
}
