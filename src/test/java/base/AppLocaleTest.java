/*
 * Runs under a French configuration with AppLocale's flag provider swapped for a lambda that reads
 * the english field. With the flag off, wrapContext keeps "fr" and a resumed screen is not
 * recreated. With the flag on, wrapContext gives "en", applyLocale recreates the screen and the
 * application's own configuration turns English. The provider is reset to null at the end.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import locale.AppLocale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class AppLocaleTest {
    private boolean english;

    /**
     * recreate only records the call, so the test can see whether applyLocale asked for a rebuild.
     */
    public static class Screen extends Activity {
        boolean recreated;

        @Override
        public void recreate() {
            recreated = true;
        }
    }

    @Test
    public void englishFlagOverridesTheSystemLanguageAndRebuildsOpenScreens() {
        // The lambda reads the field on each call, so setting english later changes what AppLocale
        // sees.
        AppLocale.setFlagProvider(() -> english);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("fr", AppLocale.wrapContext(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        AppLocale.onActivityCreated(screen);
        AppLocale.onActivityResumed(screen);
        assertFalse(screen.recreated);
        english = true;
        assertEquals("en", AppLocale.wrapContext(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
        AppLocale.applyLocale(screen);
        assertTrue(screen.recreated);
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        AppLocale.setFlagProvider(null);
    }
}
