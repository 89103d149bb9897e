package app.coroutine;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class CoroutineUtilsKt {
    /**
     * receiver is not used; block must be a BaseContinuationImpl or the cast throws.
     */
    public static Continuation createCoroutineUnintercepted(Object receiver, Continuation completion, Function2 block) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return ((BaseContinuationImpl) block).create(completion);
    }

    public static Continuation intercepted(Continuation continuation) {
        ContinuationImpl continuationImpl = null;
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        if (continuation instanceof ContinuationImpl)
            continuationImpl = (ContinuationImpl) continuation;
        // A ContinuationImpl yields whatever intercepted() returns, null included; any other
        // value comes back unchanged.
        if (continuationImpl != null) {
            continuation = continuationImpl.intercepted();
            if (continuation != null)
                return continuation;
        }
        return continuation;
    }
}
