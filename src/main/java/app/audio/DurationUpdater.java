package app.audio;

import app.audiodb.AudioUpdateDao;

import com.prisario.ringtone.entity.Audio;

final class DurationUpdater implements Runnable
{
    // Audio item whose duration should be updated
    final Audio audio;
    final AudioPlayer3 owner;

    DurationUpdater(AudioPlayer3 player, Audio a) {
        owner = player;
        audio = a;
    }

    @Override
    public final void run() {
        int duration = owner.playerCore.getDuration();

        // The database is written and listeners are refreshed only when the player reports a
        // positive duration that differs from the stored one.
        if (duration > 0 && duration != audio.getDuration())
        {
            audio.setDuration(duration);

            // Store the updated duration
            AudioUpdateDao.getInstance().
                updateDuration(audio, duration);

            // Notify all listeners of change
            AudioListenerManager.getInstance().
                notifyChanged();
        }
    }
}
