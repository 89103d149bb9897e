/*
 * Marks every entry in AudioUpdateDao as viewed and then dispatches an OutputChangedEvent, so
 * listeners that react to the event see the entries already marked.
 */
package app.ringtone.listeners;

import app.audio.AudioListenerManager;

import app.audiodb.AudioUpdateDao;

import event.OutputChangedEvent;

public final class AudioOutputInitRunnable implements Runnable {
    @Override
    public final void run() {
        AudioUpdateDao.getInstance().markAllViewed();
        AudioListenerManager.getInstance().dispatchEvent(new OutputChangedEvent());
    }
}
