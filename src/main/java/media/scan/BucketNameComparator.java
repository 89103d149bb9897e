/*
 * Orders media groups alphabetically by name, ignoring case; when either name is null the pair
 * counts as equal and keeps its relative place.
 */
package media.scan;

import app.model.MediaGroup;

import java.util.Comparator;

public final class BucketNameComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        MediaGroup b1 = (MediaGroup) o1;
        MediaGroup b2 = (MediaGroup) o2;
        return b1.getName() == null || b2.getName() == null
                ? 0
                : b1.getName().toLowerCase().compareTo(b2.getName().toLowerCase());
    }
}
