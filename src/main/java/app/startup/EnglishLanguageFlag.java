/*
 * Tells the locale code whether to force English by reading the stored use_english preference,
 * which defaults to false.
 */
package app.startup;

import app.ringtone.util.LegacyPreferences;

import locale.FlagProvider;

final class EnglishLanguageFlag implements FlagProvider {
    @Override // locale.FlagProvider
    public final boolean isUseEnglish() {
        return LegacyPreferences.getInstance().getBoolean("use_english", false);
    }
}
