/*
 * Runnable holding a dispatcher and one gift entity; when it runs on the main thread it calls
 * notifyGiftChanged again with that entity.
 */
package app.gift2;

import com.prisario.appwall.GiftEntity;

final class GiftChangedTask implements Runnable {
    final GiftEventDispatcher owner;
    final GiftEntity entity;

    GiftChangedTask(GiftEventDispatcher owner, GiftEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final void run() {
        owner.notifyGiftChanged(entity);
    }
}
