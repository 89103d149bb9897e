package ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.GridView;

import com.prisario.appwall.display.GiftActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.log.ActivityTracker;
import app.ringtone.util.AdManager;
import appwall.AppState;
import audio.editor.ringtonecutter.ringtonemaker.R;
import giftserver.GiftServer;

/** Hot apps: the gifts the server lists reach the app wall's grid. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    private GiftServer server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("gift.server");
    }

    @Test
    public void wallShowsTheServersGifts() throws Exception {
        server = new GiftServer();
        System.setProperty("gift.server", server.url());
        Application application = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().install(application);
        AdManager.initAds(application);
        // The home list asks for fresh gifts when it shows (a fresh process also does at start).
        AppState.getInstance().update();
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gift_grid_view_first);
        for (int i = 0; i < 400 && grid.getAdapter().getCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, grid.getAdapter().getCount());
    }
}
