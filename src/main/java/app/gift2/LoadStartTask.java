/*
 * Runnable that re-invokes notifyLoadStart on its dispatcher from the main thread.
 */
package app.gift2;

final class LoadStartTask implements Runnable {
    final GiftEventDispatcher owner;

    LoadStartTask(GiftEventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyLoadStart();
    }
}
