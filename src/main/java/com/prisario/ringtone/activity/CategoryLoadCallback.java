/*
 * Reacts to an ad request result for OnlineCategoryActivity. It always hides the progress bar
 * first. On status 2 it collects the category's download thumbnail paths, drops those that
 * AppUtils.countMatches rates 3, and starts one download task for the rest. Any other status makes
 * the activity the download layout's click listener again.
 */
package com.prisario.ringtone.activity;

import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.prisario.adv.AdRequestListener;
import app.ringtone.AppUtils;
import app.event.PlaylistUpdatedEvent;
import app.audio.AudioListenerManager;
import app.player.AudioUtils2;

final class CategoryLoadCallback implements AdRequestListener {
    final OnlineCategoryActivity activity;

    @Override
    public final void onAdResult(int newStatus) {
        OnlineCategoryActivity activity = this.activity;
        activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        if (newStatus == 2) {
            // Clearing the listener here means further taps on the download layout do nothing
            // while this result applies.
            activity.downloadCategoryLayout.setOnClickListener(null);
            List audios = activity.category.getDownloadMusics();
            List audios2 = AudioUtils2.onlineAudios;
            ArrayList<String> destinations = null;
            if (audios != null && audios.size() != 0) {
                destinations = new ArrayList();

                Iterator iterator = audios.iterator();
                while (iterator.hasNext()) {
                    Audio audio = (Audio) iterator.next();
                    int flag = AppUtils.countMatches(audio.getThumbnailPath());
                    // Paths that countMatches rates 3 are skipped and all others are queued. If
                    // every item returns 3, the list ends up empty and no download starts.
                    if (flag != 3) {
                        destinations.add(audio.getThumbnailPath());
                    }
                }
            }

            // No download starts when the category has no download musics, because destinations
            // stays null, or when every path was skipped.
            if (destinations != null && destinations.size() > 0) {
                AppUtils.startDownloadTask(activity.category.getCategoryName(), destinations, activity.category.getTotalSize(), activity);
                // Only the category named exactly "Most Download" also sends a
                // PlaylistUpdatedEvent carrying the same queued paths. The literal comes first in
                // the comparison, so a null name just fails the check.
                if ("Most Download".equals(activity.category.getCategoryName())) {
                    AudioListenerManager.getInstance().dispatchEvent(new PlaylistUpdatedEvent(destinations));
                }
            }
        } else {
            activity.downloadCategoryLayout.setOnClickListener(activity);
        }
    }

    @Override
    public final void onAdStart() {

    }

    CategoryLoadCallback(OnlineCategoryActivity activity) {
        this.activity = activity;
    }
}
