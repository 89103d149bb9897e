/*
 * Holds a half-open integer range: contains() includes start and excludes end. For example, start
 * 2 and end 5 contain 2, 3 and 4.
 */
package app.model;

public final class IntRange {
    private int start;
    private int end;

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public boolean contains(int position) {
        return position < this.end && position >= this.start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
