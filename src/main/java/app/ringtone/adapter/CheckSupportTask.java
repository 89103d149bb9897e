/*
 * Runs on a worker thread after a checkbox tap passed the selection limit. If
 * AudioUtils.checkForSupport accepts the file, SelectItemTask ticks it on the UI thread; otherwise
 * type 3 shows the mix error and type 2 the merge error, and other types show nothing.
 */
package app.ringtone.adapter;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.audio.AudioUtils;

import app.log.ToastUtils;

final class CheckSupportTask implements Runnable {
    final AudioViewHolder owner;

    CheckSupportTask(AudioViewHolder owner) {
        this.owner = owner;
    }

    public final void run() {
        AudioViewHolder holder = this.owner;
        if (AudioUtils.checkForSupport(holder.audio.getData(), 44100, 2)) {
            holder.activity.runOnUiThread(new SelectItemTask(this));
        } else if (holder.type == 3) {
            ToastUtils.showShortToast(holder.activity, R.string.error_mix_text_tip);
        } else if (holder.type == 2) {
            ToastUtils.showShortToast(holder.activity, R.string.error_merger_text_tip);
        } else {
            int otherType = holder.type;
        }

    }
}
