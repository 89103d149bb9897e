/*
 * Turns two input sizes into a pair of measure specs, width first.
 */
package view.measure;

public interface SizeMeasurer {
    int[] measure(int i, int i2);
}
