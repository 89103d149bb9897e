/*
 * Builds a named, fixed-size ThreadPoolExecutor, wrapped in ExecutorWrapper, whose threads come
 * from NamedThreadFactory. setName and setPoolSize must both be called before build, with a
 * non-empty name and a size above zero.
 */
package app.executor;

import android.text.TextUtils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorBuilder {
  private final boolean daemon;
  private int corePoolSize;
  private int maxPoolSize;
  private String name;

  ExecutorBuilder(boolean daemon) {
    this.daemon = daemon;
  }

  public final ExecutorWrapper build() {
    // TextUtils.isEmpty rejects both a null and an empty name.
    if (TextUtils.isEmpty(this.name)) {
      throw new IllegalArgumentException("Name must be non-null and non-empty, but given: " + this.name);
    } else {
      // Core and maximum sizes are equal, so the pool never grows past poolSize, and a size of 0
      // or less makes ThreadPoolExecutor throw. The PriorityBlockingQueue has no comparator, so
      // queued tasks must be Comparable.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), new NamedThreadFactory(this.name, this.daemon));
      return new ExecutorWrapper(executor);
    }
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setPoolSize(int poolSize) {
    this.corePoolSize = poolSize;
    this.maxPoolSize = poolSize;
  }
}
