/*
 * Click handler that calls AudioSelectActivity's static resetToLibrary with the activity it holds,
 * whichever view was clicked.
 */
package app.ringtone.listeners;

import android.view.View;

import com.prisario.ringtone.activity.AudioSelectActivity;

public final class AudioSelectClickListener implements View.OnClickListener {
    public final AudioSelectActivity activity;

    public AudioSelectClickListener(AudioSelectActivity audioSelectActivity) {
        this.activity = audioSelectActivity;
    }

    @Override
    public final void onClick(View view) {
        AudioSelectActivity.resetToLibrary(this.activity);
    }
}
