/*
 * Tests the online ringtone screens against a local ContentServer whose folder serve() fills with
 * version files, a generated catalogue and tones made by ffmpeg. serve() also installs the
 * activity tracker, resets VersionChecker's static state and publishes the server's url in the
 * "content.server" system property, which stop() clears again. Helpers pick pages by fragment type
 * and rows by their text, and return "" or null while the lists are still empty, so await can keep
 * polling. The tests check the tabs, loading the catalogue with and without the server, one
 * ringtone's streaming, download, favourite, info and set-as-ringtone paths, and the toast when
 * the server lacks a tone.
 */
package online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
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
import com.prisario.ringtone.view.AudioPlayProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.activity.FavoriteMusicFragment;
import app.activity.OnlineCategoryFragment;
import app.audio.AudioPlayer3;
import app.log.ActivityTracker;
import app.player.AudioPlayer;
import app.ringtone.AppUtils;
import app.ringtone.dialog.OnlineMusicInfoDialog;
import app.ringtone.dialog.SingleDownloadDialog;
import app.ringtone.util.LegacyPreferences;
import app.version.VersionChecker;
import audio.editor.ringtonecutter.ringtonemaker.R;
import contentserver.ContentServer;
import start.ShellJobsTest;

/**
 * The online ringtones screens, driven the way a user does, against the content server's stand-in
 * serving this test's own catalogue and ringtones.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineMusicTest {
    /**
     * Started before each test and stopped after it; one test also stops it early to go offline.
     */
    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The preferences singleton outlives each test's Application: start from no version check.
        LegacyPreferences.getInstance().getSharedPreferences().edit().clear().commit();
        // The menus' double-tap guard keeps its last tap across tests, while each test's clock starts anew.
        ShellJobsTest.forgetLastClick();
        // Started only after the preferences and the click guard are cleared.
        server = serve();
    }

    @After
    public void stopServer() {
        stop(server);
    }

    /**
     * The started app against a new content server stand-in, its version not checked yet. The
     * server's folder holds its version files, a catalogue over the 8 KB the app requires and a
     * one-second tone for each ringtone it lists, except "Gone" and the archive's.
     */
    public static ContentServer serve() throws Exception {
        // The tracker is installed on this test's application and marked started before any screen
        // opens.
        ActivityTracker.getInstance().install(RuntimeEnvironment.getApplication());
        ActivityTracker.getInstance().setStarted(true);
        // VersionChecker's private static state survives from earlier tests, so it is set back to
        // 0 by reflection.
        Field state = VersionChecker.class.getDeclaredField("state");
        state.setAccessible(true);
        state.setInt(null, 0);
        // A new temporary folder per server, so no test sees another's files.
        File root = Files.createTempDirectory("content").toFile();
        // The version file carries an interval attribute; one test rewrites it without one.
        write(root, "data/category_version_data.xml", "<versions><item version=\"2.0.1\" interval=\"86400\"/></versions>");
        write(root, "app/app_update.xml", "{\"minVersion\": 1}");
        String[] tones = {"Sunrise", "Marimba", "Ding", "Dong", "Robin", "Wren", "Owl"};
        for (int i = 0; i < tones.length; i++) {
            File tone = new File(root, "ringtones/" + tones[i] + ".mp3");
            tone.getParentFile().mkdirs();
            // Each tone is a one-second sine, 300 Hz for the first and 100 Hz higher for each
            // next, so no two files are alike; the test fails unless ffmpeg is on the path and
            // exits with 0.
            assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=f=" + (300 + 100 * i) + ":d=1", tone.getPath()).start().waitFor());
        }
        // Fifty titles Tune1 to Tune50 with no files behind them; their items give the catalogue
        // its size.
        String[] archive = new String[50];
        for (int i = 0; i < archive.length; i++) {
            archive[i] = "Tune" + (i + 1);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<categories>\n");
        category(xml, root, 1, "Most Download", "most_download", "Sunrise", "Marimba");
        // "Gone" has no file, so this category's third row leads to a tone the server lacks.
        category(xml, root, 2, "Doorbells", "classic", "Ding", "Dong", "Gone");
        category(xml, root, 3, "Birds", "nature", "Robin", "Wren", "Owl");
        category(xml, root, 4, "Archive", "funny", archive);
        write(root, "data/category_data.xml", xml.append("</categories>\n").toString());
        ContentServer server = new ContentServer(root);
        System.setProperty("content.server", server.url());
        return server;
    }

    /**
     * totalsize sums the lengths of the title files, where a missing file counts as 0; isnew is
     * true only for category 2, and item ids are id * 100 plus the index, so Doorbells' "Gone" is
     * 202.
     */
    private static void category(StringBuilder xml, File root, int id, String name, String cover, String... titles) {
        long size = 0;
        for (String title : titles) {
            size += new File(root, "ringtones/" + title + ".mp3").length();
        }
        xml.append("<category id=\"").append(id).append("\" name=\"").append(name).append("\" totalsize=\"").append(size)
                .append("\" coverpath=\"").append(cover).append("\" isnew=\"").append(id == 2).append("\">\n");
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            xml.append("<item id=\"").append(id * 100 + i).append("\" name=\"").append(title)
                    .append("\" artist=\"Test Tones\" artpath=\"https://cdn.example/\" license=\"CC0\"")
                    .append(" licensepath=\"https://cdn.example/license\" path=\"/ringtones/").append(title).append(".mp3\"/>\n");
        }
        xml.append("</category>\n");
    }

    public static void write(File root, String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes the server's folder holds at path. */
    public static byte[] served(ContentServer server, String path) throws Exception {
        // Read from the server's own folder, so downloads can be compared byte for byte.
        return Files.readAllBytes(new File(server.root, path).toPath());
    }

    public static void stop(ContentServer server) {
        server.stop();
        // Clearing the property leaves no address behind for code that runs after the server is
        // gone.
        System.clearProperty("content.server");
    }

    /**
     * Counts only fragments of the type, in the manager's order, and returns the index-th one: for
     * index 0 the first match; null when there are fewer.
     */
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
        // An empty list gives "", so a waiting caller keeps polling rather than failing.
        return row == null ? "" : ((TextView) row.findViewById(R.id.music_count)).getText().toString();
    }

    /** The row of the list whose text view textId reads text, or null. */
    private static View row(RecyclerView list, int textId, String text) {
        // Only the list's current children are searched, so a row not yet bound or off screen is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(textId);
            if (name != null && text.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void tabsSelectTheirPages() {
        OnlineMusicActivity activity = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        // After tapping tab 3 the pager must show page 3 and only that tab be selected.
        tabs.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.default_music_viewpager)).getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());
        assertTrue(!tabs.getChildAt(0).isSelected());
    }

    @Test
    public void categoriesComeFromTheServerElseFromTheBundledCatalogue() throws Exception {
        OnlineMusicActivity activity = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        RecyclerView categories = list(page(activity, OnlineCategoryFragment.class, 0).getView());
        // The first row is the server's "Most Download", with its two tones.
        await(() -> countOfFirstRow(categories).equals("2 ringtones"));
        assertEquals(4, categories.getAdapter().getItemCount());
        assertNotNull(row(categories, R.id.category_name, "Doorbells"));

        server.stop();
        // With the server stopped and the file convertText gives for the catalogue's address
        // deleted, neither network nor cache can supply it, so the screen must show the bundled
        // catalogue, whose first category has three ringtones.
        new File(AppUtils.convertText("https://music-resources.example/data/category_data.xml")).delete();
        OnlineMusicActivity offline = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        RecyclerView bundled = list(page(offline, OnlineCategoryFragment.class, 0).getView());
        await(() -> countOfFirstRow(bundled).equals("3 ringtones"));
    }

    @Test
    public void aVersionFileWithoutAnIntervalGivesTheBundledCatalogue() throws Exception {
        // Rewritten without an interval while the server runs, yet the bundled catalogue must be
        // shown.
        write(server.root, "data/category_version_data.xml", "<versions><item version=\"2.0.1\"/></versions>");
        OnlineMusicActivity activity = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        RecyclerView categories = list(page(activity, OnlineCategoryFragment.class, 0).getView());
        await(() -> countOfFirstRow(categories).equals("3 ringtones"));
    }

    /** Opens the category of the server's catalogue by tapping its row in the Categories tab. */
    public static OnlineCategoryActivity openCategory(String name, int ringtones) throws Exception {
        OnlineMusicActivity music = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        RecyclerView categories = list(page(music, OnlineCategoryFragment.class, 0).getView());
        await(() -> row(categories, R.id.category_name, name) != null);
        row(categories, R.id.category_name, name).performClick();
        Intent intent = shadowOf(music).getNextStartedActivity();
        OnlineCategoryActivity activity = Robolectric.buildActivity(OnlineCategoryActivity.class, intent).setup().get();
        await(() -> list(activity.getWindow().getDecorView()).getChildCount() == ringtones);
        return activity;
    }

    @Test
    public void aRingtoneStreamsDownloadsAloneIsFavouritedAndSetAsRingtone() throws Exception {
        OnlineCategoryActivity activity = openCategory("Doorbells", 3);
        View row = list(activity.getWindow().getDecorView()).getChildAt(0);
        String url = "https://cdn.example/ringtones/Ding.mp3";
        row.findViewById(R.id.music_layout).performClick();
        // Tapping the row streams the tone through AudioPlayer, whose current audio holds the
        // online address in its thumbnail path.
        await(() -> AudioPlayer.getInstance().isPlaying());
        assertEquals(url, AudioPlayer.getInstance().getCurrentAudio().getThumbnailPath());

        row.findViewById(R.id.download_layout).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The download opens the single download dialog.
        assertNotNull(activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SingleDownloadDialog).findFirst().orElse(null));
        // The test waits for countMatches of the address to reach 3 before comparing the
        // downloaded file with the served bytes.
        await(() -> AppUtils.countMatches(url) == 3);
        assertArrayEquals(served(server, "ringtones/Ding.mp3"), Files.readAllBytes(new File(AppUtils.translateText(url)).toPath()));
        // The first row is read again from the list, since the list rebinds it once the download
        // is done.
        View local = list(activity.getWindow().getDecorView()).getChildAt(0);
        await(() -> local.findViewById(R.id.right_layout).getVisibility() == View.VISIBLE);
        // Played from its file, the row's progress starts where the player is, not at the end.
        local.findViewById(R.id.music_layout).performClick();
        // Played from its file, the tone goes through AudioPlayer3, not the streaming player.
        await(() -> AudioPlayer3.getInstance().isPlaying());
        Field position = AudioPlayProgressView.class.getDeclaredField("position");
        position.setAccessible(true);
        // The progress view's private position is read by reflection; under 500 shows it starts
        // near the player's position.
        assertTrue(position.getLong(list(activity.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.progressView)) < 500);

        local.findViewById(R.id.favorite_btn).performClick();
        // A new online screen is opened and its tab 3 tapped to reach the favourites.
        OnlineMusicActivity music = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        ((ViewGroup) music.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        // The favourites page is the FavoriteMusicFragment of type 0; the download page's is 1.
        FavoriteMusicFragment favourites = (FavoriteMusicFragment) music.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoriteMusicFragment && f.getArguments().getInt("type") == 0).findFirst().get();
        await(() -> row(list(favourites.getView()), R.id.list_item_text_name, "Ding") != null);
        // The favourites hold exactly the one tone.
        assertEquals(1, list(favourites.getView()).getAdapter().getItemCount());
        // The length was read while the ringtone was only online; the downloaded file gives its own.
        assertEquals("00:01", ((TextView) row(list(favourites.getView()), R.id.list_item_text_name, "Ding").findViewById(R.id.list_item_time)).getText().toString());

        local.findViewById(R.id.list_item_more).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_info) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_info).performClick();
        // The info item opens the online music info dialog as a fragment of the category screen.
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OnlineMusicInfoDialog));

        // Past the menu's double-tap guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        local.findViewById(R.id.list_item_more).performClick();
        // Waits for a dialog that is showing, so the earlier menu's dialog is not taken for the
        // new one.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_set_ringtone) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_set_ringtone).performClick();
        await(() -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null);
        // Setting the ringtone also leaves a copy of the file under Music/RingtoneCutter/Local.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "RingtoneCutter/Local/Ding.mp3").isFile());
    }

    @Test
    public void aRingtoneTheServerLacksOnlyShowsTheToast() throws Exception {
        OnlineCategoryActivity activity = openCategory("Doorbells", 3);
        // Row 2 is "Gone", the third Doorbells tone, with no file on the server.
        View gone = list(activity.getWindow().getDecorView()).getChildAt(2);
        gone.findViewById(R.id.download_layout).performClick();
        await(() -> app.getString(R.string.network_request_exception).equals(ShadowToast.getTextOfLatestToast()));
        // The failed request shows only the toast: no download dialog, the download button stays
        // visible and no file is written.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SingleDownloadDialog));
        assertEquals(View.VISIBLE, gone.findViewById(R.id.download_layout).getVisibility());
        assertTrue(!new File(AppUtils.translateText("https://cdn.example/ringtones/Gone.mp3")).exists());
    }
}
