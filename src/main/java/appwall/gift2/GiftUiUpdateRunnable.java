/*
 * Runs on the UI thread with the list loaded in the background and binds it to the fragment. It
 * skips the bind if that fragment's view was destroyed while the load ran.
 */
package appwall.gift2;

import java.util.ArrayList;
import java.util.List;

final class GiftUiUpdateRunnable implements Runnable {
    final List gifts;
    final GiftLoadRunnable loader;

    GiftUiUpdateRunnable(GiftLoadRunnable giftLoadRunnable, ArrayList arrayList) {
        this.loader = giftLoadRunnable;
        this.gifts = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GiftLoadRunnable giftLoadRunnable = this.loader;
        if (giftLoadRunnable.fragment.isViewDestroyed()) {
            return;
        }
        PrinoLiaFragment.bindGifts(giftLoadRunnable.fragment, this.gifts);
    }
}
