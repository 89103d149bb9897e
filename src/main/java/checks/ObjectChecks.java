/*
 * Static checks that throw NullPointerException naming the offending parameter or expression, and
 * an equality test that accepts null.
 */
package checks;

/**
 * Argument and value checks.
 */
public final class ObjectChecks {

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal, and a null never equals a non-null; otherwise a's equals decides.
        return a == null ? b == null : a.equals(b);
    }
}
