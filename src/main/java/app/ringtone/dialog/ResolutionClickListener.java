/*
 * Receives every click from ResolutionDialog's radio buttons and cancel button.
 */
package app.ringtone.dialog;

import android.view.View;

public interface ResolutionClickListener {
    void onClick(View view);
}
