/*
 * Runnable that runs the scanner's scan on a pool thread and discards its result.
 */
package app.media;

final class ScanTask implements Runnable {
    final MediaScanner owner;

    ScanTask(MediaScanner mediaScanner) {
        this.owner = mediaScanner;
    }

    @Override
    public final void run() {
        this.owner.scan();
    }
}
