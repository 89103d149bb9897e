/*
 * Robolectric tests walk the library's browsing screens. They cover the side menu's directory
 * tree, a row's play area, the sort menu and A-Z bar, a folder screen's mix selection, both search
 * entry points and the cutter's picker for another audio. Each test makes tone files through a
 * LibraryJobsTest instance, syncs them into the app's library and opens a screen. It then drives
 * views by click and waits on polling helpers that idle the main looper. The static titles, sort
 * and row helpers here read or work the lists that the tests open.
 */
package library;

import static library.LibraryJobsTest.await;
import static library.LibraryJobsTest.rows;
import static library.LibraryJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ringtone.activity.AudioFolderActivity;
import com.prisario.ringtone.activity.AudioMixActivity;
import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.AudioSelectForTrimActivity;
import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.MainActivity;
import com.prisario.ringtone.activity.SearchActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioFolder;
import com.prisario.ringtone.model.soundclip.AudioWaveView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.activity.FolderFragment;
import app.audio.AudioPlayer3;
import app.audiodb.AudioQueryDao;
import app.config.PermissionUtil;
import app.media.MediaScanner;
import app.ringtone.util.LegacyPreferences;
import app.ringtone.util.RingtoneUtils;
import audio.editor.ringtonecutter.ringtonemaker.R;

/** Browsing the library: one folder, the sort menu, search and the cutter's audio picker. */
@RunWith(RobolectricTestRunner.class)
public class LibraryBrowseTest {
    private final LibraryJobsTest library = new LibraryJobsTest();

    @Before
    public void setUp() throws Exception {
        library.setUp();
        // Taps pass a static 500 ms gate, which an earlier test's last tap would hold shut.
        Field gate = PermissionUtil.class.getDeclaredField("lastClickTime");
        gate.setAccessible(true);
        // Minus 1000 puts the last tap far in the past, so the current time minus it exceeds 500
        // ms and this test's first tap passes the gate.
        gate.setLong(null, -1000);
    }

    /** The titles of the list's rows, space-separated. */
    static String titles(RecyclerView list) {
        // Unlike texts in the contacts test, an unbound position shows as "?" rather than
        // throwing, so an await can compare the string until every row is laid out.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            s.append(i == 0 ? "" : " ").append(row == null ? "?" : ((TextView) row.itemView.findViewById(R.id.item_title)).getText());
        }
        return s.toString();
    }

    /**
     * Opens the sort popup from the toolbar menu and clicks the entry at index item. In the sort
     * test, index 0 yields ascending titles and 8 the reverse.
     */
    static void sort(AudioSelectActivity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_sort, 0);
        // The popup is Robolectric's latest popup window, so this read must follow the menu action
        // before any other popup opens.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, item, item);
    }

    /** The row of the list titled title, once it is shown. */
    static View row(RecyclerView list, String title) throws Exception {
        // Polls up to 500 frames; each idles the main looper by 16 ms and sleeps 10 ms of real
        // time. It scans only attached children, not adapter positions, so the wanted row has to
        // be within the laid-out part of the list.
        for (int frame = 0; frame < 500; frame++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.item_tree_text)).getText().toString().equals(title)) {
                    return row;
                }
            }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theDirectoryFromTheSideMenuOpensFoldersAndPlaysOrOpensAFile() throws Exception {
        File file = library.tone("Music/a.mp3");
        // Syncs the new file into the app's library before the main screen reads it.
        MediaScanner.getInstance().scan();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home grid's output badge counts outputs not yet seen, not the user's own audio.
        assertEquals(0, AudioQueryDao.getInstance().getUnviewedCount());
        assertEquals(View.GONE, main.findViewById(R.id.output_folder_count).getVisibility());
        main.findViewById(R.id.sliding_menu_directory).performClick();
        // Advancing 300 ms of looper time lets the FolderFragment show its list before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = ((FolderFragment) main.getCurrentFragment()).getView().findViewById(R.id.recyclerview);
        // The root row is titled with the storage_tip string. Clicking it lists its subfolders in
        // the same list, where Music then appears, and so on down to the file.
        View storage = row(list, main.getString(R.string.storage_tip));
        assertTrue(storage.isShown() && storage.findViewById(R.id.item_tree_img).isShown());
        storage.performClick();
        View music = row(list, "Music");
        assertTrue(music.isShown() && music.findViewById(R.id.item_tree_img).isShown());
        music.performClick();
        View audio = row(list, "a.mp3");
        // The file's play area plays it; the rest of the row opens it in the cutter.
        audio.findViewById(R.id.list_item_layout).performClick();
        // Playback starts off the click asynchronously, so the check polls until the player
        // reports this file's path.
        await(() -> AudioPlayer3.getInstance().isPlaying() && file.getPath().equals(AudioPlayer3.getInstance().getCurrentAudio().getData()));
        audio.performClick();
        // The cutter receives the tapped file as a Parcelable Audio under "audio".
        Intent cutter = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioTrimActivity.class.getName(), cutter.getComponent().getClassName());
        assertEquals(file.getPath(), ((Audio) cutter.getParcelableExtra("audio")).getData());
    }

    /** The storage root's used and total sizes, read from its file system, as the app writes them. */
    private static String usage(Context context) throws Exception {
        // Used space is total minus usable space of the file store holding the storage root. For
        // example, a 100 GB store with 40 GB usable gives the formatted 60 GB, a slash, then the
        // formatted 100 GB.
        FileStore store = Files.getFileStore(Environment.getExternalStorageDirectory().toPath());
        long total = store.getTotalSpace();
        return RingtoneUtils.formatFileSize(context, total - store.getUsableSpace()) + " / " + RingtoneUtils.formatFileSize(context, total);
    }

    @Test
    public void theDirectoryRootRowShowsTheSizesOfTheStorage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Taken before the screen fills the row, so together with the second read after it, the
        // assertion brackets the moment the row was written.
        String before = usage(main);
        main.findViewById(R.id.sliding_menu_directory).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = ((FolderFragment) main.getCurrentFragment()).getView().findViewById(R.id.recyclerview);
        String shown = ((TextView) row(list, main.getString(R.string.storage_tip)).findViewById(R.id.item_size_text)).getText().toString();
        // Other programs may write meanwhile: the figures as they were before or after the row.
        assertTrue(shown, shown.equals(before) || shown.equals(usage(main)));
    }

    @Test
    public void thePlayIconPlaysTheRowWithItsPositionAndLength() throws Exception {
        // Three seconds long, so half a second in stays under half the bar and the length reads
        // 00:03.
        library.tone("Music/a.mp3", 3);
        MediaScanner.getInstance().scan();
        // Built directly rather than through library(...), which would make a one-second tone. It
        // is kept in shown like the other screens.
        library.shown = Robolectric.buildActivity(AudioSelectActivity.class, new Intent().putExtra("type", 1)).setup();
        View row = rows(library.shown.get(), 1).findViewHolderForAdapterPosition(0).itemView;
        // The row's image starts playback. The loop then gives the playing layout up to 100 steps
        // of 10 ms of looper time to appear.
        row.findViewById(R.id.item_image).performClick();
        for (int i = 0; i < 100 && !row.findViewById(R.id.play_layout).isShown(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        SeekBar bar = row.findViewById(R.id.skProgress);
        TextView position = row.findViewById(R.id.current_time);
        TextView length = row.findViewById(R.id.max_time);
        // As the row turns to playing: the bar at its start, the tone's length at its end.
        assertTrue(row.findViewById(R.id.play_layout).isShown());
        // Less than a quarter of the maximum shows the bar starting near zero just after playback
        // begins.
        assertTrue(bar.getProgress() < bar.getMax() / 4);
        assertEquals("00:03", length.getText().toString());
        // Half a second on, as the ticks go.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax() / 2);
        assertEquals("00:01", position.getText().toString());
        assertEquals("00:03", length.getText().toString());
    }

    @Test
    public void theSortMenuOrdersTheListAndReverseFlipsIt() throws Exception {
        // Files are made in b, c, a order, so a sorted result differs from the order the files
        // were created.
        AudioSelectActivity activity = library.library(1, "Music/b.mp3", "Music/c.mp3", "Music/a.mp3");
        RecyclerView list = rows(activity, 3);
        sort(activity, 0);
        await(() -> titles(list).equals("a.mp3 b.mp3 c.mp3"));
        // Moving the list shows the A-Z bar; touching a letter shows it in the tip.
        View bar = activity.findViewById(R.id.slide_bar);
        // A one-pixel scroll is enough to bring up the slide bar.
        list.smoothScrollBy(0, 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The touch lands at height × 2.5 / 27, the middle of the third of 27 equal bands along
        // the bar, which the tip answers with C.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 2.5f / 27, 0));
        assertEquals("C", ((TextView) activity.findViewById(R.id.letter_tip)).getText());
        // Entry 8 flips the current order, turning A-Z into c, b, a.
        sort(activity, 8);
        await(() -> titles(list).equals("c.mp3 b.mp3 a.mp3"));
    }

    @Test
    public void aFolderScreenListsItsAudiosAndMixesTwo() throws Exception {
        // Type 3 is the mode whose Next button leads to the mix screen, both here and in the mix
        // test.
        library.library(3, "Music/a.mp3", "Music/b.mp3", "Ringtones/r.mp3");
        // Stores sort code 6 under key_main_sort before the folder screen opens and reads it.
        LegacyPreferences.getInstance().putInt(6, "key_main_sort");
        // Ringtones holds the third file, so the Music folder's screen shows two rows.
        AudioFolder music = AudioQueryDao.getInstance().getFolders().stream().filter(f -> f.getFolderName().equals("Music")).findFirst().get();
        AudioFolderActivity activity = Robolectric.buildActivity(AudioFolderActivity.class, new Intent().putExtra("folder", music).putExtra("type", 3)).setup().get();
        RecyclerView list = rows(activity, 2);
        tap(list, 0);
        tap(list, 1);
        // Picks register asynchronously, so the test waits for Next to become enabled before
        // clicking it.
        await(() -> activity.findViewById(R.id.next).isEnabled());
        activity.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioMixActivity.class.getName(), next.getComponent().getClassName());
        // The mix screen receives both picks as a serialized list under "audioList".
        assertEquals(2, ((List<?>) next.getSerializableExtra("audioList")).size());
    }

    @Test
    public void theToolbarSearchFiltersTheLibrary() throws Exception {
        AudioSelectActivity activity = library.library(1, "Music/a.mp3", "Music/b.mp3", "Ringtones/r.mp3");
        rows(activity, 3);
        // From the folder grid, opening the search returns to the library list.
        activity.findViewById(R.id.title_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search field's EditText is reached by its id; "B" matching b.mp3 shows the filter
        // ignores case.
        activity.findViewById(R.id.search_button).performClick();
        ((EditText) activity.findViewById(R.id.search_src_text)).setText("B");
        assertEquals("b.mp3", titles(rows(activity, 1)));
        // Back first closes the search and restores all three rows, without finishing the screen.
        activity.onBackPressed();
        rows(activity, 3);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchScreenFiltersAndOpensTheCutter() throws Exception {
        library.library(1, "Music/a.mp3", "Music/b.mp3");
        // Type 1 is the same mode whose row tap opens the cutter in the library list.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", 1)).setup().get();
        rows(activity, 2);
        ((EditText) activity.findViewById(R.id.search_src_text)).setText("a");
        tap(rows(activity, 1), 0);
        assertEquals(AudioTrimActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCutterPicksAnotherAudioFromTheList() throws Exception {
        // The local variable hides the field; tapping position 1 opens the cutter on that row's
        // audio.
        AudioSelectActivity library = this.library.library(1, "Music/a.mp3", "Music/b.mp3");
        tap(rows(library, 2), 1);
        AudioTrimActivity trim = Robolectric.buildActivity(AudioTrimActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
        AudioWaveView wave = trim.findViewById(R.id.waveform);
        // The waveform's format is set once the cutter has loaded the audio; the final check reads
        // its path.
        await(() -> wave.getFormat() != null);
        // The editor answers one tap in 500 ms.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        trim.findViewById(R.id.audio_editor_audio_list).performClick();
        // The list button starts the picker for a result. The test builds the picker from that
        // intent and later feeds its result back by hand.
        Intent pick = shadowOf(trim).getNextStartedActivityForResult().intent;
        AudioSelectForTrimActivity picker = Robolectric.buildActivity(AudioSelectForTrimActivity.class, pick).setup().get();
        RecyclerView list = rows(picker, 2);
        // The picker lists b then a, so position 0 is the audio other than the one loaded.
        assertEquals("b.mp3 a.mp3", titles(list));
        tap(list, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // Passes the picker's own result intent back to the cutter, which loads b.mp3 into the
        // waveform.
        shadowOf(trim).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> wave.getFormat().getPath().endsWith("b.mp3"));
    }
}
