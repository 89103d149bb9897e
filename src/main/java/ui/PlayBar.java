package ui;

import android.graphics.RectF;

/**
 * One bar of SimplePlayImage: its rectangle and whether its top is moving up.
 */
public final class PlayBar {
    public final RectF rect;
    public boolean rising;

    public PlayBar(RectF rect, boolean rising) {
        this.rect = rect;
        this.rising = rising;
    }
}
