/*
 * Holds a section header row and looks up its time_header text view once, so binding can set the
 * section title directly.
 */
package app.sectioned;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

public final class TimeHeaderHolder extends RecyclerView.ViewHolder {
    protected TextView timeHeader = null;

    public TimeHeaderHolder(View view) {
        super(view);
        timeHeader = view.findViewById(R.id.time_header);
    }
}
