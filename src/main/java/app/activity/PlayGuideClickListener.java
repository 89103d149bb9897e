/*
 * Click listener that closes the owning TrimTipsFragment through goBack on any click.
 */
package app.activity;

import android.view.View;

final class PlayGuideClickListener implements View.OnClickListener {
    final TrimTipsFragment owner;

    PlayGuideClickListener(TrimTipsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.goBack();
    }
}
