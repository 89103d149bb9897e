/*
 * Attaches one throwable as suppressed to another through the reflected addSuppressed method, and
 * separately hands out a Kotlin random source.
 */
package util.throwable;

import java.lang.reflect.Method;

import checks.ObjectChecks;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class ThrowableSuppressor {
    public void addSuppressed(Throwable cause, Throwable exception) {
        ObjectChecks.checkNotNullParameter(cause, "cause");
        ObjectChecks.checkNotNullParameter(exception, "exception");
        Method method = ThrowableMethods.addSuppressedMethod;
        // With no method found the call silently does nothing, so the exception is not recorded.
        if (method != null) {
            try {
                // Whatever the reflective call throws, including an InvocationTargetException
                // wrapping the target's own failure, goes to sneakyThrow as is.
                method.invoke(cause, new Object[]{exception});
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }
    }

    public Random createStrategy() {
        return new FallbackThreadLocalRandom();
    }

    // rethrows reflection failures unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
