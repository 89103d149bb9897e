/*
 * Runnable that re-invokes notifyLoadEnd on its dispatcher from the main thread.
 */
package app.gift2;

final class LoadEndTask implements Runnable {
    final GiftEventDispatcher owner;

    LoadEndTask(GiftEventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyLoadEnd();
    }
}
