/*
 * Rebuilds each touch on the parent as a new MotionEvent in the seek bar's own coordinates and
 * passes it to the bar's onTouchEvent.
 */
package app.ringtone.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

// Forwards touches near the seek bar to it, clamped to its bounds and centered vertically
final class SeekBarTouchListener implements View.OnTouchListener {
    private final SeekBar seekBar;

    SeekBarTouchListener(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Rect rect = new Rect();
        SeekBar seekBar = this.seekBar;
        seekBar.getHitRect(rect);
        // Touches more than 500 pixels above or below the bar's hit rect are not consumed.
        if (event.getY() < rect.top - 500 || event.getY() > rect.bottom + 500) {
            return false;
        }
        // Integer halving: a 41px-tall bar with a top of 100 gives a y of 120.
        float height = (rect.height() / 2) + rect.top;
        float x = event.getX() - rect.left;
        if (x < 0.0f) {
            x = 0.0f;
        } else if (x > rect.width()) {
            x = rect.width();
        }
        // Example: for a bar from x 20 to x 220, a touch at x 250 becomes x 200, the bar's right
        // end.
        return seekBar.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, height, event.getMetaState()));
    }
}
