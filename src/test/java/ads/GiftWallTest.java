package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.ShellJobsTest.await;

import android.app.Activity;
import android.app.Application;
import android.widget.GridView;

import com.prisario.appwall.display.GiftActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.log.ActivityTracker;
import app.ringtone.util.AdManager;
import appwall.AppState;
import appwall.gift2.GiftDialog;
import audio.editor.ringtonecutter.ringtonemaker.R;
import giftserver.GiftServer;

/** Hot apps: the gifts the server lists reach the app wall's grid and the gift dialog. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    private GiftServer server;

    @Before
    public void loadGifts() throws Exception {
        server = new GiftServer();
        System.setProperty("gift.server", server.url());
        Application application = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().install(application);
        AdManager.initAds(application);
        // The home list asks for fresh gifts when it shows (a fresh process also does at start).
        // Until they arrive the empty list counts 6.
        AppState.getInstance().update();
        await(() -> AppState.getInstance().getCount() == 3);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("gift.server");
    }

    @Test
    public void wallShowsTheServersGifts() {
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gift_grid_view_first);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void giftDialogShowsAGift() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.getInstance().showGiftDialog(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
