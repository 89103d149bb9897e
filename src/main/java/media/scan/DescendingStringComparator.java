/*
 * Sorts strings in reverse case-insensitive order, so the scan's date keys come newest first; null
 * on either side compares equal.
 */
package media.scan;

import java.util.Comparator;

final class DescendingStringComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        String s1 = (String) o1;
        String s2 = (String) o2;
        return s1 == null || s2 == null
                ? 0
                : s2.toLowerCase().compareTo(s1.toLowerCase());
    }
}
