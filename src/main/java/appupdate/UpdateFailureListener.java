/*
 * Forwards a failed update-info request to its callback as null info. Every UpdateCallback
 * therefore handles failure through its null branch.
 */
package appupdate;

import com.google.android.gms.tasks.OnFailureListener;

final class UpdateFailureListener implements OnFailureListener {
    final UpdateCallback callback;

    UpdateFailureListener(UpdateCallback updateCallback) {
        this.callback = updateCallback;
    }

    public final void onFailure(Exception exc) {
        this.callback.handle(null);
    }
}
