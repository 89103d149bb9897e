/*
 * Callback for a click on a list row, reporting its adapter position and the clicked view.
 */
package app.ringtone.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
