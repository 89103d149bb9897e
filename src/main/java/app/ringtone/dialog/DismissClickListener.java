/*
 * Click listener that dismisses the SingleDownloadDialog it was built with, used for that dialog's
 * close icon.
 */
package app.ringtone.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final SingleDownloadDialog owner;

    DismissClickListener(SingleDownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
