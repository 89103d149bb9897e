package com.prisario.ringtone.activity;

/**
 * Posted work for two hosts, picked by kind: 0 refreshes the trim editor's zoom buttons once it
 * is back in front. The other kind is ResolutionPickerCallback's and does nothing yet.
 */
final class TaskRunnable implements Runnable {
    final Object target;
    final int kind;

    TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ((AudioTrimActivity) target).onZoomChanged();
        }
    }
}
