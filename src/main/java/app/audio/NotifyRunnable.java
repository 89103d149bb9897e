/*
 * Posted by AudioListenerManager.dispatchEvent off the main thread; running it there calls
 * dispatchEvent again, which then delivers the event.
 */
package app.audio;

final class NotifyRunnable implements Runnable
{
    // Manager that dispatches the event
    final AudioListenerManager manager;

    // Event data
    final Object target;

    NotifyRunnable(AudioListenerManager manager, Object event) {
        this.manager = manager;
        this.target = event;
    }

    @Override
    public final void run() {
        manager.dispatchEvent(target);
    }
}
