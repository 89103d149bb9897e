/*
 * Orders index letters with "#" pushed last; a null first argument throws, since equals is called
 * on it.
 */
package pinyin;

import java.util.Comparator;

/**
 * Orders index letters A to Z, with "#" last.
 */
public final class LetterComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        // Other strings compare by String.compareTo, so case counts: "Z" sorts before "a".
        return a.compareTo(b);
    }
}
