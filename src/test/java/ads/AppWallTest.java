/*
 * Covers two app wall pieces. An image URL the gift server does not serve is neither reported as
 * cached nor left as a file at its cache path. WallSelector drops installed gifts and keeps the
 * others in their order. tearDown stops the server only when a test has created one.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prisario.appwall.GiftEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.drawable.DrawableUtil;
import app.image.ImageKey;
import appwall.selector.WallSelector;
import giftserver.GiftServer;
import visibility.GiftVisibility;

/** The app wall: a gift image the gift server lacks, and which gifts its grid shows. */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GiftServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void aMissingImageIsReportedAndLeavesNothingHalfWritten() throws Exception {
        server = new GiftServer(folder.getRoot());
        // getVisibilityKey builds paths under the directory set here, an appwall folder in the
        // app's cache, so this call must come first.
        GiftVisibility.setCacheDir(RuntimeEnvironment.getApplication().getCacheDir());
        String missing = server.url() + "/img/nothing.png";
        // The key pairs the URL with its cache file, which getVisibilityKey names from the hex of
        // the URL's hashCode.
        assertFalse(DrawableUtil.isCached(new ImageKey(missing, GiftVisibility.getVisibilityKey(missing))));
        assertFalse(new File(GiftVisibility.getVisibilityKey(missing)).exists());
    }

    @Test
    public void wallShowsTheGiftsNotInstalled() {
        GiftEntity installed = gift(0, true);
        GiftEntity first = gift(1, false);
        GiftEntity second = gift(2, false);
        // The gift at position 0 is installed and must be dropped, while first and second keep
        // their order.
        List<?> shown = (List<?>) new WallSelector().select(new ArrayList<>(Arrays.asList(installed, first, second)));
        assertEquals(Arrays.asList(first, second), shown);
    }

    /**
     * Each gift gets a package name from its position, so the three are told apart.
     */
    private static GiftEntity gift(int position, boolean installed) {
        GiftEntity gift = new GiftEntity();
        gift.setPackageName("com.example.app" + position);
        gift.setPosition(position);
        gift.setInstalled(installed);
        return gift;
    }
}
