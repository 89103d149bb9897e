/*
 * Starts the app from its launcher intent and follows it through the splash into the main screen,
 * then draws that screen into a bitmap and writes it as a PNG under target. nextStarted pumps the
 * main looper and real time until the splash starts the next screen; ShellJobsTest reuses it for
 * the cold-start path.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.prisario.ringtone.activity.MainActivity;
import com.prisario.ringtone.activity.WelcomeActivity;
import com.prisario.ringtone.activity.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.activity.LibraryFragment;

/**
 * The README's start: the launcher intent opens the splash, which hands over to the main screen;
 * its picture is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Lets the splash's init thread and its delayed message run until the next screen is started. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // At most 1000 rounds of 100 ms looper time and 20 ms real sleep, so both the splash's
        // init thread and its delayed message get to run.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }

    @Test
    public void launcherOpensTheMainScreenThroughTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application class must be the one that was built for the test.
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent next = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it hands over.
        assertTrue(welcome.isFinishing());
        // visible() attaches the window, so the decor view gets a size to draw at.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof LibraryFragment);
        View root = main.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; the bitmap's size is taken from the
        // laid-out decor view.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // The quality argument is ignored for lossless PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
