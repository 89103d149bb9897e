/*
 * Looks up, once when the class loads, Throwable's public addSuppressed method taking a single
 * Throwable, and publishes it in a static field. The field stays null when no such method is
 * found, so callers must check it before invoking.
 */
package util.throwable;

import java.lang.reflect.Method;

import checks.ObjectChecks;

final class ThrowableMethods {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Method method = null;
        ObjectChecks.checkNotNullExpressionValue(methods, "throwableMethods");
        int length = methods.length;
        for (int i = 0; i < length; i++) {
            Method candidate = methods[i];
            boolean matches = false;
            if (ObjectChecks.areEqual(candidate.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = candidate.getParameterTypes();
                ObjectChecks.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                // A candidate matches only with exactly one parameter of type Throwable itself;
                // any other parameter count yields null, which never equals Throwable.class.
                matches = ObjectChecks.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class);
            }
            if (matches) {
                method = candidate;
                break;
            }
        }
        addSuppressedMethod = method;
        // the getSuppressed lookup result is not kept
        for (Method candidate : methods) {
            if (ObjectChecks.areEqual(candidate.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
