/*
 * Callbacks for MediaEntity items: position lookup, selection, applying an icon at a location,
 * filling values, and an enabled flag.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import app.model.MediaEntity;

import java.util.List;
import java.util.Map;

public interface DialogCallback {
    int getPosition(MediaEntity mediaEntity);

    String getName2();

    void populateValues(Map map, List list, String str);

    void select(MediaEntity mediaEntity);

    void applyIcon(MediaEntity mediaEntity, int[] location, Drawable drawable);

    boolean isEnabled();
}
