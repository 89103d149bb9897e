/*
 * Closes a dialog when run. Type 0 dismisses a FadeRenderDialog with state loss allowed. Any other
 * type dismisses a SingleDownloadDialog, but only when its Dialog exists and is showing, so a late
 * or repeated run does nothing.
 */
package app.ringtone.dialog;

import app.volumedialog.ThemedFragment;

final class DismissRunnable implements Runnable {
    public final int type;
    final ThemedFragment target;

    public DismissRunnable(ThemedFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        ThemedFragment dialog = this.target;
        switch (type) {
            case 0:
                ((FadeRenderDialog) dialog).dismissAllowingStateLoss();
                return;
            default:
                SingleDownloadDialog singleDownloadDialog = (SingleDownloadDialog) dialog;
                if (singleDownloadDialog.getDialog() != null && singleDownloadDialog.getDialog().isShowing()) {
                    singleDownloadDialog.dismiss();
                    return;
                }
                return;
        }
    }
}
