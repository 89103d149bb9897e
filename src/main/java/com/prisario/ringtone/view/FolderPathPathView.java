/*
 * Horizontal breadcrumb of folder entries. addPath appends an inflated item whose path_text shows
 * the display name and carries the full path as its tag. The last child is the current path.
 * Clicking an entry reports its tag to the OnPathClickListener, then removes every entry after it,
 * so the clicked entry becomes the last. The empty flag changes only through addPath and setEmpty,
 * never when views are removed.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.view.OnPathClickListener;

public class FolderPathPathView extends LinearLayout implements View.OnClickListener {

    private OnPathClickListener listener;
    private boolean empty = true;

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            // The listener is told before the trim; addPath stored the tag as a String.
            listener.selectPath((String) view.findViewById(R.id.path_text).getTag());
        }
        int child = indexOfChild(view);
        if (getChildCount() == 1) {
            return;
        }
        // Removing from the end keeps lower indexes valid: with 4 entries, clicking index 1
        // removes index 3, then index 2.
        for (int i = getChildCount() - 1; i > child; i--) {
            removeViewAt(i);
        }
    }

    public FolderPathPathView(Context context, AttributeSet attrs) {
        // Calls LinearLayout directly, so the orientation and gravity set in the three-argument
        // constructor are not applied here.
        super(context, attrs, 0);
    }

    public FolderPathPathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public final void addPath(String path, String displayName) {
        empty = false;
        // With no parent, the item's root layout params from XML are not kept, and addView gives
        // default ones.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.folder_item_view, null, false);
        TextView pathText = (TextView) view.findViewById(R.id.path_text);
        pathText.setTag(path);
        pathText.setText(displayName);
        view.setOnClickListener(this);
        addView(view);
    }

    public final String getCurrentPath() {
        if (getChildCount() > 0) {
            // Returns null when there are no entries.
            return getChildAt(getChildCount() - 1).findViewById(R.id.path_text).getTag().toString();
        }
        return null;
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public final void setOnPathClickListener(OnPathClickListener listener) {
        this.listener = listener;
    }

}
