/*
 * One-shot layout listener for AudioListFragment's list. Once the list reports a last visible
 * position, it looks up an audio from the filtered list and resets the letter slide bar's limit.
 * It then unregisters itself. Until a position exists, it stays registered and runs again on the
 * next layout pass.
 */
package app.activity;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.MusicLetterSlideBar;

final class LetterSlideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AudioListFragment owner;

    LetterSlideLayoutListener(AudioListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        AudioListFragment fragment = owner;
        LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
        int pos = layoutManager.findLastVisibleItemPosition();
        // findLastVisibleItemPosition returns -1 before any item is laid out, so the work waits
        // for a later layout.
        if (pos >= 0) {
            AudioListFragment fragment2 = owner;
            // Counts the items after the last visible one, clamped at 0, and uses that count as an
            // index. For example, 20 items with item 14 last visible gives 20 - 14 - 1 = 5.
            int size = Math.max(fragment2.adapter.filteredAudios.size() - pos - 1, 0);
            MusicLetterSlideBar bar = fragment2.letterSlideBar;
            Audio item = (Audio) fragment2.adapter.filteredAudios.get(size);
            AudioListFragment.getSectionLetter(item);
            bar.resetLimit();
            owner.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
