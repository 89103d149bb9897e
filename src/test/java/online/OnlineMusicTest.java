package online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.ShellJobsTest.await;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.ringtone.activity.OnlineCategoryActivity;
import com.prisario.ringtone.activity.OnlineMusicActivity;
import com.prisario.ringtone.download.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.activity.FavoriteMusicFragment;
import app.activity.OnlineCategoryFragment;
import app.log.ActivityTracker;
import app.player.AudioPlayer;
import app.ringtone.AppUtils;
import app.ringtone.OnlineCategoryParser;
import app.ringtone.dialog.OnlineMusicInfoDialog;
import app.ringtone.dialog.SingleDownloadDialog;
import app.ringtone.util.LegacyPreferences;
import app.version.VersionChecker;
import audio.editor.ringtonecutter.ringtonemaker.R;
import contentserver.ContentServer;
import start.ShellJobsTest;

/** The online ringtones screens, driven the way a user does, against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMusicTest {
    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The preferences singleton outlives each test's Application: start from no version check.
        LegacyPreferences.getInstance().d().edit().clear().commit();
        // The menus' double-tap guard keeps its last tap across tests, while each test's clock starts anew.
        ShellJobsTest.forgetLastClick();
        server = serve();
    }

    @After
    public void stopServer() {
        stop(server);
    }

    /** The started app against a new content server stand-in, its version not checked yet. */
    public static ContentServer serve() throws Exception {
        ActivityTracker.getInstance().install(RuntimeEnvironment.getApplication());
        ActivityTracker.getInstance().setStarted(true);
        Field state = VersionChecker.class.getDeclaredField("state");
        state.setAccessible(true);
        state.setInt(null, 0);
        ContentServer server = new ContentServer();
        System.setProperty("content.server", server.url());
        return server;
    }

    public static void stop(ContentServer server) {
        server.stop();
        System.clearProperty("content.server");
    }

    private static <T extends Fragment> T page(OnlineMusicActivity activity, Class<T> type, int index) {
        int found = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && found++ == index) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerview);
    }

    private static String countOfFirstRow(RecyclerView list) {
        View row = list.getChildAt(0);
        return row == null ? "" : ((TextView) row.findViewById(R.id.music_count)).getText().toString();
    }

    @Test
    public void tabsSelectTheirPages() {
        OnlineMusicActivity activity = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        tabs.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.default_music_viewpager)).getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());
        assertTrue(!tabs.getChildAt(0).isSelected());
    }

    @Test
    public void categoriesComeFromTheServerElseFromTheBundledCatalogue() throws Exception {
        OnlineMusicActivity activity = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        RecyclerView categories = list(page(activity, OnlineCategoryFragment.class, 0).getView());
        await(() -> countOfFirstRow(categories).equals("12 ringtones"));
        assertEquals(4, categories.getAdapter().getItemCount());

        server.stop();
        new File(AppUtils.convertText("https://music-resources.example/data/category_data.xml")).delete();
        OnlineMusicActivity offline = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        RecyclerView bundled = list(page(offline, OnlineCategoryFragment.class, 0).getView());
        await(() -> countOfFirstRow(bundled).equals("3 ringtones"));
    }

    public static OnlineCategoryActivity openCategory(int index) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Category> categories = OnlineCategoryParser.parseCategories(app.getAssets().open("onlineMusic.xml"));
        Intent intent = new Intent(app, OnlineCategoryActivity.class).putExtra("category", categories.get(index));
        OnlineCategoryActivity activity = Robolectric.buildActivity(OnlineCategoryActivity.class, intent).setup().get();
        await(() -> list(activity.getWindow().getDecorView()).getChildCount() == 3);
        return activity;
    }

    @Test
    public void aRingtoneStreamsDownloadsAloneIsFavouritedAndSetAsRingtone() throws Exception {
        OnlineCategoryActivity activity = openCategory(1);
        View row = list(activity.getWindow().getDecorView()).getChildAt(0);
        String url = "https://cdn.example/ringtones/Bell.mp3";
        row.findViewById(R.id.music_layout).performClick();
        await(() -> AudioPlayer.getInstance().isPlaying());
        assertEquals(url, AudioPlayer.getInstance().getCurrentAudio().getThumbnailPath());

        row.findViewById(R.id.download_layout).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SingleDownloadDialog).findFirst().orElse(null));
        await(() -> AppUtils.countMatches(url) == 3);
        View local = list(activity.getWindow().getDecorView()).getChildAt(0);
        await(() -> local.findViewById(R.id.right_layout).getVisibility() == View.VISIBLE);

        local.findViewById(R.id.favorite_btn).performClick();
        OnlineMusicActivity music = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        ((ViewGroup) music.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        FavoriteMusicFragment favourites = page(music, FavoriteMusicFragment.class, 1);
        await(() -> list(favourites.getView()).getChildCount() == 1);
        // The length was read while the ringtone was only online; the downloaded file gives its own.
        assertEquals("00:01", ((TextView) list(favourites.getView()).getChildAt(0).findViewById(R.id.list_item_time)).getText().toString());

        local.findViewById(R.id.list_item_more).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_info) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_info).performClick();
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OnlineMusicInfoDialog));

        // Past the menu's double-tap guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        local.findViewById(R.id.list_item_more).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_set_ringtone) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_set_ringtone).performClick();
        await(() -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "RingtoneCutter/Local/Bell.mp3").isFile());
    }
}
