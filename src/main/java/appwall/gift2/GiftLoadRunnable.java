package appwall.gift2;

import java.util.ArrayList;

import game.GameGiftStore;

final class GiftLoadRunnable implements Runnable {
    final PrinoLiaFragment fragment;

    GiftLoadRunnable(PrinoLiaFragment prinoLiaFragment) {
        this.fragment = prinoLiaFragment;
    }

    // Loads the gifts off the UI thread and hands them back to the fragment on the UI thread.
    @Override // java.lang.Runnable
    public final void run() {
        GameGiftStore repository = GameGiftStore.getInstance();
        BaseAppWallFragment baseAppWallFragment = this.fragment;
        // The repository load runs on the executor thread. Only binding is posted back, since
        // views and adapters are touched on the UI thread.
        ArrayList gifts = repository.loadGifts(baseAppWallFragment.activity);
        baseAppWallFragment.activity.runOnUiThread(new GiftUiUpdateRunnable(this, gifts));
    }
}
