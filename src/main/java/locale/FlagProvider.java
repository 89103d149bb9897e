/*
 * Tells AppLocale whether the app should use English instead of the system language.
 */
package locale;

public interface FlagProvider {
    boolean isUseEnglish();
}
