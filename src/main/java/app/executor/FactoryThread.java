package app.executor;

/**
 * A pool thread of NamedThreadFactory, a daemon when the factory says so.
 */
final class FactoryThread extends Thread {
  FactoryThread(NamedThreadFactory factory, Runnable runnable, String name) {
    super(runnable, name);
    setDaemon(factory.daemon);
  }
}
