package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.appwall.GiftEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.drawable.DrawableUtil;
import app.gift.GiftVersion;
import app.image.ImageKey;
import appwall.GiftConfig;
import appwall.selector.WallSelector;
import giftserver.GiftServer;
import request.VersionRequest;
import visibility.GiftVisibility;

/** The app wall: what it fetches from the gift server and which gifts its grid shows. */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
    private GiftServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("gift.server");
    }

    @Test
    public void versionAndImagesComeFromTheGiftServerTheSettingNames() throws Exception {
        server = new GiftServer();
        System.setProperty("gift.server", server.url());
        GiftConfig config = new GiftConfig(null, "appwall");
        GiftVersion version = (GiftVersion) DrawableUtil.execute(new VersionRequest(config, "default"));
        assertEquals("1", version.getVersion());
        assertEquals(36000000, version.getSubInterval());

        GiftVisibility.setCacheDir(RuntimeEnvironment.getApplication().getCacheDir());
        String icon = config.getImageBaseUrl() + "icon0.png";
        GiftEntity gift = new GiftEntity();
        gift.setIconPath(icon);
        assertFalse(gift.isIconLoaded());
        assertTrue(DrawableUtil.isCached(new ImageKey(icon, GiftVisibility.getVisibilityKey(icon))));
        assertTrue(gift.isIconLoaded());
        // A missing image is reported, and leaves nothing half-written behind.
        String missing = server.url() + "/nothing";
        assertFalse(DrawableUtil.isCached(new ImageKey(missing, GiftVisibility.getVisibilityKey(missing))));
        assertFalse(new File(GiftVisibility.getVisibilityKey(missing)).exists());
    }

    @Test
    public void wallShowsTheGiftsNotInstalled() {
        GiftEntity installed = gift(0, true);
        GiftEntity first = gift(1, false);
        GiftEntity second = gift(2, false);
        List<?> shown = (List<?>) new WallSelector().select(new ArrayList<>(Arrays.asList(installed, first, second)));
        assertEquals(Arrays.asList(first, second), shown);
    }

    private static GiftEntity gift(int position, boolean installed) {
        GiftEntity gift = new GiftEntity();
        gift.setPackageName("com.example.app" + position);
        gift.setPosition(position);
        gift.setInstalled(installed);
        return gift;
    }
}
