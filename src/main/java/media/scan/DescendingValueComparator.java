/*
 * Orders media entities by modification time, largest first: returning -1 when the first is newer
 * puts it ahead, so 200 sorts before 100.
 */
package media.scan;

import app.model.MediaEntity;

import java.util.Comparator;

final class DescendingValueComparator implements Comparator {

    public final int compare(Object o1, Object o2) {
        MediaEntity a = (MediaEntity) o1;
        MediaEntity b = (MediaEntity) o2;
        return a.getDateModified() > b.getDateModified()
                ? -1
                : a.getDateModified() < b.getDateModified()
                ? 1
                : 0;
    }
}
