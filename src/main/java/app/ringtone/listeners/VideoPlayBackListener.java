/*
 * Click handler that calls the video playback activity's onBackPressed, acting like the system
 * back action.
 */
package app.ringtone.listeners;

import android.view.View;

import com.prisario.ringtone.activity.VideoPlayActivity;

public final class VideoPlayBackListener implements View.OnClickListener {
    public final VideoPlayActivity activity;

    public VideoPlayBackListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
