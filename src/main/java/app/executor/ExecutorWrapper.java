package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The pool an ExecutorBuilder builds; tasks run on the wrapped executor.
 */
public final class ExecutorWrapper implements Executor {
  private final ExecutorService delegate;

  ExecutorWrapper(ExecutorService delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void execute(Runnable runnable) {
    this.delegate.execute(runnable);
  }
}
