/*
 * Posted by onLoadFinished to pass the load level and its GiftResult to the data source on the UI
 * thread; it does nothing when the source is null.
 */
package app.gift2;

import app.gift.GiftResult;

final class LoadResultTask implements Runnable {
    final GiftLoadHelper owner;
    final int state;
    final GiftResult result;

    LoadResultTask(GiftLoadHelper owner, int state, GiftResult result) {
        this.owner = owner;
        this.state = state;
        this.result = result;
    }

    @Override
    public final void run() {
        if (owner.listener != null) owner.listener.onGiftLoadEnd(state, result);
    }
}
