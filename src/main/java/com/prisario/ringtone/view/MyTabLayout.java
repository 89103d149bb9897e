/*
 * A TabLayout that keeps the latest window visibility it receives in a private field, starting at
 * 8 (View.GONE); layout and drawing are left to TabLayout.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {
    private int visibility = 8;

    public MyTabLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MyTabLayout(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.visibility != visibility)
            this.visibility = visibility;
    }
}
