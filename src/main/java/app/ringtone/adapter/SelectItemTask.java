/*
 * Runs on the UI thread after CheckSupportTask accepts the file: ticks the checkbox and adds the
 * audio to the selection only when it is not already selected, so a repeated tap adds no
 * duplicate.
 */
package app.ringtone.adapter;

import app.audio.AudioListenerManager;

final class SelectItemTask implements Runnable {
    final CheckSupportTask owner;

    SelectItemTask(CheckSupportTask owner) {
        this.owner = owner;
    }

    public final void run() {
        CheckSupportTask task = this.owner;
        task.owner.checkbox.setSelected(true);
        if (!AudioListenerManager.getInstance().isSelected(task.owner.audio)) {
            AudioListenerManager.getInstance().updateSelected(task.owner.audio, true, false);
        }

    }
}
