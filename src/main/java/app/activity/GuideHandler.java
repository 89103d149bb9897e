/*
 * Handler for delayed UI actions of an AudioListFragment. Message 1 hides the letter slide bar if
 * needed, message 2 hides the letter tip, and any other value does nothing.
 */
package app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class GuideHandler extends Handler {
    final AudioListFragment owner;

    GuideHandler(AudioListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        AudioListFragment fragment = owner;
        // MusicListScrollListener sends message 1 three seconds after scrolling goes idle.
        if (what == 1) {
            AudioListFragment.hideSlideBarIfNeeded(fragment);
            return;
        }
        if (what == 2) {
            fragment.letterTip.setVisibility(View.GONE);
        }
    }
}
