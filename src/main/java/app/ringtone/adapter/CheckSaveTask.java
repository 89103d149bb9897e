/*
 * Runs on a worker thread: if AudioUtils.checkForSupport accepts the bound audio's file with
 * arguments 44100 and 2, SaveResultTask is posted to the UI thread; otherwise nothing happens.
 */
package app.ringtone.adapter;

import com.prisario.audio.AudioUtils;

final class CheckSaveTask implements Runnable {
    final AudioViewHolder owner;

    CheckSaveTask(AudioViewHolder owner) {
        this.owner = owner;
    }

    public final void run() {
        AudioViewHolder holder = this.owner;
        if (AudioUtils.checkForSupport(holder.audio.getData(), 44100, 2)) {
            holder.activity.runOnUiThread(new SaveResultTask(this));
        }
    }
}
