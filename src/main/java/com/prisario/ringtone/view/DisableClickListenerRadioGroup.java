/*
 * Radio group that routes touches by the child under the finger. A press on an enabled, clickable
 * child takes the normal dispatch path. A press on any other child is remembered. Releasing over
 * that same child then calls the group's own onTouchEvent, and releasing over a different child
 * returns false. Only the y coordinate is tested against each child's top and bottom.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

public class DisableClickListenerRadioGroup extends RadioGroup {
    private int pressedChildIndex = -1;

    public DisableClickListenerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        int childIndex = 0;
        View childView;
        if (action == MotionEvent.ACTION_DOWN) {
            while (childIndex < getChildCount()) {
                childView = getChildAt(childIndex);
                // Top is inclusive and bottom exclusive, so a y on a shared edge belongs to the
                // lower child.
                if (childView.getTop() <= motionEvent.getY() && motionEvent.getY() < childView.getBottom()) {
                    pressedChildIndex = childIndex;
                    break;
                }
                childIndex++;
            }
            if (pressedChildIndex != -1) {
                View view = getChildAt(pressedChildIndex);
                if (view.isEnabled() && view.isClickable()) {
                    // A usable child needs no special handling, so the press is forgotten and the
                    // release follows the usual path.
                    pressedChildIndex = -1;
                    return super.dispatchTouchEvent(motionEvent);
                }
            }

        } else if (action == MotionEvent.ACTION_UP) {

            if (pressedChildIndex != -1) {
                while (childIndex < getChildCount()) {
                    childView = getChildAt(childIndex);
                    if (childView.getTop() <= motionEvent.getY() && motionEvent.getY() < childView.getBottom()) {
                        int lastIndex = pressedChildIndex;
                        pressedChildIndex = -1;
                        // Release over the pressed child goes to the group's onTouchEvent instead
                        // of the children; over another child the event is reported as unconsumed.
                        return childIndex == lastIndex ? onTouchEvent(motionEvent) : false;
                    }
                    childIndex++;
                }
            }
            // Releasing outside every child clears the press before normal dispatch.
            pressedChildIndex = -1;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
