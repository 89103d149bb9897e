/*
 * Offers two static helpers over e_2 continuations: one makes a new continuation by passing the
 * completion to the block's e method, the other may swap a continuation for its j() result.
 */
package app.coroutine;

import r6.e_2;

import x6.p;

import y6.f_2;

public final class CoroutineUtilsKt extends CoroutineBase {
    public static e_2 createCoroutineUnintercepted(Object receiver, e_2 completion, p block) {
        f_2.e(completion, "completion");
        // The block must be a t6.a_2, or this cast throws.
        return ((t6.a_2) block).e(completion);
    }

    public static e_2 intercepted(e_2 continuation) {
        t6.c_2 continuationImpl = null;
        f_2.e(continuation, "<this>");
        // A continuation that is not a t6.c_2 is returned unchanged.
        if (continuation instanceof t6.c_2)
            continuationImpl = (t6.c_2) continuation;
        if (continuationImpl != null) {
            continuation = continuationImpl.j();
            if (continuation != null)
                return continuation;
        }
        return continuation;
    }
}
