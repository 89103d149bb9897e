/*
 * Thread factory that names threads glide-<prefix>-thread-<n>, numbering from 0 in creation order,
 * and passes itself to each FactoryThread.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {
  private final String prefix;
  final boolean daemon;
  private int threadCount;

  NamedThreadFactory(String prefix, boolean daemon) {
    this.prefix = prefix;
    this.daemon = daemon;
  }

  @Override
  public final synchronized Thread newThread(Runnable runnable) {
    FactoryThread thread = new FactoryThread(this, runnable, "glide-" + this.prefix + "-thread-" + this.threadCount);
    ++this.threadCount;
    return thread;
  }
}
