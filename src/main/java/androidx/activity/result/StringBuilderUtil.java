/*
 * Wraps the StringBuilder constructor, starting the builder with the given text.
 */
package androidx.activity.result;

public final class StringBuilderUtil {

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
