/*
 * A ViewPager whose user swiping can be turned off: when swipeEnabled is false it neither
 * intercepts nor handles touches, so they reach its children and pages change only from code.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AudioMixerViewPager extends ViewPager {

    /**
     * Starts true, so the pager acts as a plain ViewPager until disabled.
     */
    private boolean swipeEnabled = true;

    public AudioMixerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
