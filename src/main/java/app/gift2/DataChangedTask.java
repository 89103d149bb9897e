/*
 * Runnable that re-invokes notifyDataChanged on its dispatcher once it is posted to the main
 * thread.
 */
package app.gift2;

final class DataChangedTask implements Runnable {
    final GiftEventDispatcher owner;

    DataChangedTask(GiftEventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyDataChanged();
    }
}
