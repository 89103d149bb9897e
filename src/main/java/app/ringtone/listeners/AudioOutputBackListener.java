/*
 * Click handler that calls the audio output activity's onBackPressed, giving the same result as
 * the system back action.
 */
package app.ringtone.listeners;

import android.view.View;

import com.prisario.ringtone.activity.AudioOutputActivity;

public final class AudioOutputBackListener implements View.OnClickListener {
    public final AudioOutputActivity activity;

    public AudioOutputBackListener(AudioOutputActivity audioOutputActivity) {
        this.activity = audioOutputActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
