/*
 * Counts reported by one scan; all stay 0 when the scan is skipped, and toString always prints
 * ignoreCount as 0.
 */
package app.media;

public final class ScanResult {
    public int addCount;
    public int deleteCount;
    public int totalCount;
    public int updateCount;

    @Override
    public final String toString() {
        return "ScanResult{totalCount=" + this.totalCount + ", addCount=" + this.addCount + ", ignoreCount=0, updateCount=" + this.updateCount + ", deleteCount=" + this.deleteCount + '}';
    }
}
