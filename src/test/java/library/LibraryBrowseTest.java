package library;

import static library.LibraryJobsTest.await;
import static library.LibraryJobsTest.rows;
import static library.LibraryJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ringtone.activity.AudioFolderActivity;
import com.prisario.ringtone.activity.AudioMixActivity;
import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.AudioSelectForTrimActivity;
import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.SearchActivity;
import com.prisario.ringtone.entity.AudioFolder;
import com.prisario.ringtone.model.soundclip.AudioWaveView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.audiodb.AudioQueryDao;
import app.config.PermissionUtil;
import app.ringtone.util.LegacyPreferences;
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
        gate.setLong(null, -1000);
    }

    /** The titles of the list's rows, space-separated. */
    static String titles(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            s.append(i == 0 ? "" : " ").append(row == null ? "?" : ((TextView) row.itemView.findViewById(R.id.item_title)).getText());
        }
        return s.toString();
    }

    static void sort(AudioSelectActivity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_sort, 0);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, item, item);
    }

    @Test
    public void theSortMenuOrdersTheListAndReverseFlipsIt() throws Exception {
        AudioSelectActivity activity = library.library(1, "Music/b.mp3", "Music/c.mp3", "Music/a.mp3");
        RecyclerView list = rows(activity, 3);
        sort(activity, 0);
        await(() -> titles(list).equals("a.mp3 b.mp3 c.mp3"));
        // Moving the list shows the A-Z bar; touching a letter shows it in the tip.
        View bar = activity.findViewById(R.id.slide_bar);
        list.smoothScrollBy(0, 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 2.5f / 27, 0));
        assertEquals("C", ((TextView) activity.findViewById(R.id.letter_tip)).getText());
        sort(activity, 8);
        await(() -> titles(list).equals("c.mp3 b.mp3 a.mp3"));
    }

    @Test
    public void aFolderScreenListsItsAudiosAndMixesTwo() throws Exception {
        library.library(3, "Music/a.mp3", "Music/b.mp3", "Ringtones/r.mp3");
        LegacyPreferences.getInstance().putInt(6, "key_main_sort");
        AudioFolder music = AudioQueryDao.getInstance().getFolders().stream().filter(f -> f.getFolderName().equals("Music")).findFirst().get();
        AudioFolderActivity activity = Robolectric.buildActivity(AudioFolderActivity.class, new Intent().putExtra("folder", music).putExtra("type", 3)).setup().get();
        RecyclerView list = rows(activity, 2);
        tap(list, 0);
        tap(list, 1);
        await(() -> activity.findViewById(R.id.next).isEnabled());
        activity.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioMixActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((List<?>) next.getSerializableExtra("audioList")).size());
    }

    @Test
    public void theToolbarSearchFiltersTheLibrary() throws Exception {
        AudioSelectActivity activity = library.library(1, "Music/a.mp3", "Music/b.mp3", "Ringtones/r.mp3");
        rows(activity, 3);
        // From the folder grid, opening the search returns to the library list.
        activity.findViewById(R.id.title_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.search_button).performClick();
        ((EditText) activity.findViewById(R.id.search_src_text)).setText("B");
        assertEquals("b.mp3", titles(rows(activity, 1)));
        activity.onBackPressed();
        rows(activity, 3);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchScreenFiltersAndOpensTheCutter() throws Exception {
        library.library(1, "Music/a.mp3", "Music/b.mp3");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", 1)).setup().get();
        rows(activity, 2);
        ((EditText) activity.findViewById(R.id.search_src_text)).setText("a");
        tap(rows(activity, 1), 0);
        assertEquals(AudioTrimActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCutterPicksAnotherAudioFromTheList() throws Exception {
        AudioSelectActivity library = this.library.library(1, "Music/a.mp3", "Music/b.mp3");
        tap(rows(library, 2), 1);
        AudioTrimActivity trim = Robolectric.buildActivity(AudioTrimActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
        AudioWaveView wave = trim.findViewById(R.id.waveform);
        await(() -> wave.getFormat() != null);
        // The editor answers one tap in 500 ms.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        trim.findViewById(R.id.audio_editor_audio_list).performClick();
        Intent pick = shadowOf(trim).getNextStartedActivityForResult().intent;
        AudioSelectForTrimActivity picker = Robolectric.buildActivity(AudioSelectForTrimActivity.class, pick).setup().get();
        RecyclerView list = rows(picker, 2);
        assertEquals("b.mp3 a.mp3", titles(list));
        tap(list, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        shadowOf(trim).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> wave.getFormat().getPath().endsWith("b.mp3"));
    }
}
