/*
 * Posted by setLoading; tells the data source that a load of this level has begun, and does
 * nothing when no source is set.
 */
package app.gift2;

final class LoadIndexNotifyTask implements Runnable {
    final GiftLoadHelper owner;
    final int index;

    LoadIndexNotifyTask(GiftLoadHelper owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        if (owner.listener != null) owner.listener.onGiftLoadBegin(index);
    }
}
