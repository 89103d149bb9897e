/*
 * Unchecked exception loadWave throws when a wave load is abandoned.
 */
package app.audio;

// 波形加载被取消时抛出。
final class CancelledException extends RuntimeException {
    public CancelledException() {
    }
}
