/*
 * Clicks through the app shell: a cold start through the splash, drawer and back handling, the
 * directory and search entries, a home tile and the settings screen. main builds the main screen
 * with the tracker marked started and clears the intents it launched during setup. tap, settle and
 * await move the main looper's clock so click gates, drawer slides and worker callbacks complete.
 * The fast-click gate is a static in PermissionUtil, reset through reflection before each tap and
 * after each test.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.MainActivity;
import com.prisario.ringtone.activity.SearchActivity;
import com.prisario.ringtone.activity.SettingActivity;
import com.prisario.ringtone.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.activity.FolderFragment;
import app.config.PermissionUtil;
import app.log.ActivityTracker;
import app.rating.RateDialog;
import app.ringtone.util.LegacyPreferences;
import audio.editor.ringtonecutter.ringtonemaker.R;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    static MainActivity main() {
        // Marked started, so the screen is built directly instead of bouncing through the splash.
        ActivityTracker.getInstance().setStarted(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops intents started during setup, so each test's first read sees only its own
        // launches.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Taps a view past the tiles' fast-click gate. */
    static void tap(View view) throws Exception {
        forgetLastClick();
        // A second of looper time passes before the click, then 300 ms after it for the work the
        // click posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until done, while a worker thread finishes its job. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // A 30 s wall-clock deadline; each round sleeps 10 ms, then runs the main-looper tasks
        // already due without advancing its clock.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The tiles' click gate keeps this test's clock in a static; the next test's clock starts again. */
    @After
    public void forgetTheClick() throws Exception {
        forgetLastClick();
    }

    public static void forgetLastClick() throws Exception {
        // The same reset as RenderScreensTest's setup, done with plain reflection on the private
        // static.
        Field last = PermissionUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // -500 makes the next click look far apart from the last one.
        last.setLong(null, -500L);
    }

    /** Runs the drawer's slide as the frames would (the host draws none). */
    static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms, about a second, with computeScroll stepping the drawer's scroller on
        // each frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void aScreenOpenedColdGoesThroughTheSplashToIt() throws Exception {
        // Not started: a screen built directly must send the user to the splash and finish.
        ActivityTracker.getInstance().setStarted(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).create().get();
        Intent toSplash = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), toSplash.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, toSplash).setup().get();
        // The splash then hands back to the screen that was asked for.
        assertEquals(SettingActivity.class.getName(), AppStartTest.nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerAndTheMenuOpensTheDirectory() throws Exception {
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        main.toggleMenu();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer shut, back shows the rate dialog instead of leaving.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        tap(main.findViewById(R.id.sliding_menu_directory));
        assertTrue(main.getCurrentFragment() instanceof FolderFragment);
        Toolbar toolbar = main.getCurrentFragment().getView().findViewById(R.id.toolbar);
        // Search is triggered through the toolbar menu action directly, so no tap gate applies.
        toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search opened from the folder screen carries type 1.
        assertEquals(1, search.getIntExtra("type", 0));
    }

    @Test
    public void homeTileAndSettingsOpenTheirScreens() throws Exception {
        MainActivity main = main();
        // The main screen asks for a permission during setup with request code 12508.
        assertEquals(12508, shadowOf(main).getLastRequestedPermission().requestCode);
        tap(main.findViewById(R.id.item_cutter));
        assertEquals(AudioSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.sliding_menu_settings));
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.setting_check_update).performClick();
        // The store's answer comes on its own thread.
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals(settings.getString(R.string.app_update_not_available), ShadowToast.getTextOfLatestToast());
        // The current flag is read first, so the check holds whichever language the run starts in.
        boolean english = LegacyPreferences.getInstance().getBoolean("use_english", false);
        settings.findViewById(R.id.setting_language).performClick();
        // One tap flips the stored use_english flag.
        assertEquals(!english, LegacyPreferences.getInstance().getBoolean("use_english", false));
    }
}
