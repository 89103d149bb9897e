/*
 * One click listener class that serves two screens, with the type chosen at construction deciding
 * which activity's onBackPressed runs.
 */
package app.ringtone.listeners;

import android.view.View;

import com.prisario.ringtone.activity.ContactsActivity;
import com.prisario.ringtone.activity.ScanActivity;
import com.prisario.ringtone.activity.base.BaseActivity;

public final class BaseActivityBackListener implements View.OnClickListener {
    public final BaseActivity baseActivity;
    public final int type;

    /**
     * type must match the activity's real class, since onClick casts the activity; a mismatch
     * throws ClassCastException on the first click.
     */
    public BaseActivityBackListener(BaseActivity baseActivity, int type) {
        this.type = type;
        this.baseActivity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        // 0 closes the contacts screen, any other value the scan screen
        if (i == 0) {
            ((ContactsActivity) this.baseActivity).onBackPressed();
        } else {
            ((ScanActivity) this.baseActivity).onBackPressed();
        }
    }
}
