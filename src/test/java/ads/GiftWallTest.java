/*
 * Serves a two-gift catalogue and three PNG files from a temporary folder through GiftServer. The
 * gift.server and content.server system properties point the app at those servers, and loadGifts
 * waits until AppState counts both gifts. The single test opens GiftActivity and checks its grid.
 * It checks that each image is cached with the same bytes as the served file and that the gift
 * dialog shows the poster. tearDown stops both servers and clears the properties, since system
 * properties are JVM-wide and would otherwise reach later tests.
 */
package ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.ShellJobsTest.await;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.display.GiftActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.log.ActivityTracker;
import app.ringtone.util.AdManager;
import appwall.AppState;
import appwall.gift2.GiftDialog;
import audio.editor.ringtonecutter.ringtonemaker.R;
import contentserver.ContentServer;
import giftserver.GiftServer;
import online.OnlineMusicTest;
import visibility.GiftVisibility;

/**
 * Hot apps: the gifts and images in the gift server's folder reach the app wall's grid and the
 * gift dialog, byte for byte, while the content server is set as well.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GiftServer server;
    private ContentServer content;

    @Before
    public void loadGifts() throws Exception {
        File root = folder.newFolder("gift");
        // The catalogue gives Notes both an icon and a poster and Weather only an icon, listed in
        // that order.
        OnlineMusicTest.write(root, "appwall/version", "{\"version\":\"7\",\"interval\":518400000,\"subInterval\":36000000}");
        OnlineMusicTest.write(root, "appwall/gifts", "{\"configs\":{\"wall\":{\"start\":0},\"dialog\":{\"start\":0,\"show\":3,\"limit\":3}},\"gifts\":["
                + "{\"package\":\"com.example.notes\",\"title\":\"Notes\",\"details\":\"Quick notes\",\"icon\":\"notes.png\",\"poster\":\"notes_poster.png\",\"market\":\"market://details?id=com.example.notes\"},"
                + "{\"package\":\"com.example.weather\",\"title\":\"Weather\",\"details\":\"The forecast\",\"icon\":\"weather.png\",\"market\":\"market://details?id=com.example.weather\"}]}");
        // Icons are 4×4 and the poster is 8×4, so a width of 8 later tells the poster apart from
        // an icon.
        png(root, "img/notes.png", 4, 4, 0xFF2E7D32);
        png(root, "img/notes_poster.png", 8, 4, 0xFF1565C0);
        png(root, "img/weather.png", 4, 4, 0xFFF9A825);
        server = new GiftServer(root);
        content = new ContentServer(folder.newFolder("content"));
        // Set before AdManager.initAds and the AppState update below, which then use these
        // servers.
        System.setProperty("gift.server", server.url());
        System.setProperty("content.server", content.url());
        Application application = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().install(application);
        AdManager.initAds(application);
        // The home list asks for fresh gifts when it shows (a fresh process also does at start).
        // Until they arrive the empty list counts 6.
        AppState.getInstance().update();
        // A count of 2 means the server's two gifts replaced the empty list.
        await(() -> AppState.getInstance().getCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
        content.stop();
        System.clearProperty("gift.server");
        System.clearProperty("content.server");
    }

    /**
     * Every pixel gets the same ARGB value, and parent folders are created before ImageIO writes
     * the file.
     */
    private static void png(File root, String path, int width, int height, int argb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, argb);
            }
        }
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    /** The gift image at path on the server, once the app has it cached, byte for byte. */
    private void assertCached(String path) throws Exception {
        // The cache path comes from the full served URL through getVisibilityKey, and the test
        // waits until the file appears before comparing bytes with the one in the server's root.
        File cached = new File(GiftVisibility.getVisibilityKey(server.url() + "/" + path));
        await(cached::exists);
        assertArrayEquals(Files.readAllBytes(new File(server.root, path).toPath()), Files.readAllBytes(cached.toPath()));
    }

    // One test: the gift state is a process singleton, and each test's server has another address.
    @Test
    public void wallAndDialogShowTheServersGifts() throws Exception {
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gift_grid_view_first);
        // Both gifts appear in the grid, with Notes first as in the catalogue.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Notes", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_gift_title)).getText().toString());
        assertCached("img/notes.png");
        assertCached("img/weather.png");

        // The poster is on disk before the dialog is shown.
        assertCached("img/notes_poster.png");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.getInstance().showGiftDialog(screen);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ImageView poster = ShadowDialog.getLatestDialog().findViewById(R.id.appwall_poster);
        // A width of 8 shows the dialog loaded the 8×4 poster and not a 4×4 icon.
        assertEquals(8, ((BitmapDrawable) poster.getDrawable()).getBitmap().getWidth());
    }
}
