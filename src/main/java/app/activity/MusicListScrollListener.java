/*
 * Keeps AudioListFragment's letter slide bar in step with its list. When scrolling goes idle, it
 * sets the fragment's scrolling flag and schedules message 1 (hide) three seconds later. When
 * scrolling starts, it shows the bar only if the sort setting is 6 and the host
 * AudioSelectActivity is not showing a folder detail. On each scroll step, it selects the letter
 * of the first visible audio.
 */
package app.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.MusicLetterSlideBar;

import app.ringtone.util.LegacyPreferences;

final class MusicListScrollListener extends RecyclerView.OnScrollListener {
    final AudioListFragment owner;

    MusicListScrollListener(AudioListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The flag is cleared on every state change and set back to true only for the idle state
        // (0).
        owner.scrolling = false;
        if (newState == 0) {
            owner.scrolling = true;
            if (owner.letterSlideBar.getHeight() > 0) {
                // Removing any pending message 1 before sending restarts the three-second
                // countdown instead of queueing several hides. This only happens when the bar has
                // a height.
                owner.hideHandler.removeMessages(1);
                owner.hideHandler.sendEmptyMessageDelayed(1, 3000L);

            }
            return;
        }
        // All three conditions must hold; any other host activity never shows the bar from here.
        if (LegacyPreferences.getInstance().getInt(5, "key_main_sort") == 6 && owner.activity instanceof AudioSelectActivity && !((AudioSelectActivity) owner.activity).isShowingFolderDetail()) {
            AudioListFragment.showSlideBar(owner);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Returns early when the first visible position equals giftPosition.
        if (position == owner.adapter.giftPosition)
            return;
        AudioListFragment fragment = owner;
        // With an empty filtered list there is no audio to read, so the bar is left unchanged.
        if (!(fragment.adapter.filteredAudios.size() > 0))
            return;
        // A position of -1 (nothing visible) is clamped to 0, so the first audio's letter is used.
        if (position < 0)
            position = 0;
        Audio audio = (Audio) fragment.adapter.filteredAudios.get(position);
        fragment.letterSlideBar.selectLetter(AudioListFragment.getSectionLetter(audio));
        MusicLetterSlideBar bar = owner.letterSlideBar;
        owner.canScrollDown();
        bar.getClass();
    }
}
