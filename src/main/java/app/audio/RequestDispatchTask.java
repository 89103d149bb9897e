/*
 * Runs one CutRequest on a worker. It dispatches on the request's concrete class to the matching
 * RingtoneCutter routine, and an unmatched type does nothing. The running flag is cleared at the
 * end so another request can start.
 */
package app.audio;

import android.content.Context;

final class RequestDispatchTask implements Runnable {
    final RingtoneCutter service;
    final CutRequest request;
    final Context context;

    RequestDispatchTask(RingtoneCutter serviceRef, CutRequest requestRef, Context contextRef) {
        service = serviceRef;
        request = requestRef;
        context = contextRef;
    }

    @Override
    public final void run() {
        CutRequest req = request;
        RingtoneCutter svc = service;
        try {
            if (req instanceof ClipRequest) {
                RingtoneCutter.createCut(svc, (ClipRequest) req);
            } else if (req instanceof ConcatRequest) {
                RingtoneCutter.createConcat(svc, (ConcatRequest) req);
            } else if (req instanceof SplitRequest) {
                RingtoneCutter.createSplit(svc, context.getApplicationContext(), (SplitRequest) req);
            } else if (req instanceof SegmentRequest) {
                RingtoneCutter.createPreview(svc, (SegmentRequest) req);
            }
        } catch (Exception e) {
            // A caught Exception is turned into a cleared notification instead of propagating.
            RingtoneCutter.notifyCleared(svc);
        }
        // Reached after success or a caught Exception; an Error would skip it.
        svc.running.set(false);
    }
}
