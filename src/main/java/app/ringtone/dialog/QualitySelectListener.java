/*
 * Receives every click from QualityDialog's radio buttons and cancel button.
 */
package app.ringtone.dialog;

import android.view.View;

public interface QualitySelectListener {
    void onClick(View view);
}
