/*
 * Mutable pair of an int index and a float value.
 */
package app.audio;

// 整数索引与浮点值。
public final class IntFloatPair {
    public int index;
    public float value;

    public IntFloatPair(int i, float f) {
        this.index = i;
        this.value = f;
    }
}
