/*
 * Runnable that asks a SimplePlayImage to redraw; postInvalidate may be called from any thread.
 */
package com.prisario.ringtone.view;

final class PostInvalidateRunnable implements Runnable {
    final SimplePlayImage image;

    PostInvalidateRunnable(SimplePlayImage image) {
        this.image = image;
    }

    @Override
    public final void run() {
        image.postInvalidate();
    }
}
