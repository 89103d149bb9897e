/*
 * Robolectric tests cover the jobs a user starts from the audio library. These are opening the
 * cutter, picking two audios to mix, the folder grid, and a row's more-dialog actions: set
 * ringtone, ringtone type, rename, details, delete, share and open-with. tone writes a real audio
 * file through an external ffmpeg process and asks the media scanner to add it. library(...) syncs
 * those files into the app's audiotbl through MediaScanner and opens AudioSelectActivity. The
 * static await, rows, tap, dialog, more and chosen helpers poll the main looper and drive views,
 * and the other test classes reuse them. setUp empties audiotbl and grants storage permissions,
 * and tearDown closes whatever screen shown holds.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ringtone.activity.AudioMixActivity;
import com.prisario.ringtone.activity.AudioPreviewActivity;
import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.entity.Audio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.activity.PlayGuideFragment;
import app.activity.TrimTipsFragment;
import app.audio.AudioListenerManager;
import app.audiodb.AudioQueryDao;
import app.db.DatabaseManager;
import app.log.ActivityTracker;
import app.ringtone.dialog.AudioDetailsDialog;
import app.ringtone.dialog.AudioMoreDialog;
import app.ringtone.dialog.DeleteAudioDialog;
import app.ringtone.dialog.RenameDialog;
import app.ringtone.dialog.RingtoneTypeDialog;
import app.ringtone.util.LegacyPreferences;
import app.ringtone.util.RingtoneUtils;
import app.media.MediaScanner;
import media.files.MediaStoreHelper;
import audio.editor.ringtonecutter.ringtonemaker.R;

/** The audio library's jobs, from the screens a user reaches them on, on audio files the test makes. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs up to 500 rounds of idling the main looper and sleeping 10 ms of real time. Posted work
     * runs in the idle while background threads move during the sleep. The condition is read once
     * more after the loop, so a success on the last round still passes.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A one-second tone at the path under the storage root, scanned into the media store. */
    File tone(String name) throws Exception {
        // Defaults to a one-second tone; the play-icon test asks for three seconds.
        return tone(name, 1);
    }

    File tone(String name, int seconds) throws Exception {
        // The path is relative to the storage root, and missing parent folders are created first.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        // ffmpeg is resolved from the host's PATH and overwrites any existing file (-y). It writes
        // a sine of the given length, and a non-zero exit code fails the test.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=d=" + seconds, f.getPath()).start().waitFor());
        MediaScannerConnection.scanFile(app, new String[]{f.getPath()}, null, null);
        // Idling lets the scan's posted work run before the caller syncs the library.
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    @Before
    public void setUp() {
        ActivityTracker.getInstance().install(app);
        ActivityTracker.getInstance().setStarted(true);
        // The database singleton outlives a test; each test starts from an empty library.
        DatabaseManager.getInstance().open().delete("audiotbl", null, null);
        // The handle is closed again right after the delete, so the test starts with the singleton
        // closed.
        DatabaseManager.getInstance().close();
        // Grants both legacy storage permissions and the audio media permission, the last one by
        // its string name.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_AUDIO");
    }

    /** The list shown in the activity, once it holds count rows. */
    static RecyclerView rows(Activity activity, int count) throws Exception {
        // Waits until the adapter count equals count and, unless count is 0, until the last
        // position is bound, so callers can read every row. The list is looked up anew on each
        // round and again on return.
        await(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            return list != null && list.getAdapter().getItemCount() == count && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null);
        });
        return activity.findViewById(R.id.recyclerview);
    }

    static void tap(RecyclerView list, int position) {
        // Throws when the position has no bound holder; callers reach the list through rows(...)
        // first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Set by library(...) and by tests that build their own library screen, so tearDown can close
     * it.
     */
    ActivityController<AudioSelectActivity> shown;

    AudioSelectActivity library(int type, String... names) throws Exception {
        for (String name : names) {
            tone(name);
        }
        // The sync must count exactly the files made, so a scan that misses or adds a file fails
        // here.
        assertEquals(names.length, MediaScanner.getInstance().scan().totalCount);
        shown = Robolectric.buildActivity(AudioSelectActivity.class, new Intent().putExtra("type", type)).setup();
        return shown.get();
    }

    /** An open library screen keeps listening to the app's singletons; close it as a user would. */
    @After
    public void tearDown() {
        if (shown != null) shown.pause().stop().destroy();
    }

    @Test
    public void theLibraryListsTheSyncedAudiosAndATapOpensTheCutter() throws Exception {
        // With key_play_guide set to true, the play guide is expected over the list.
        LegacyPreferences.getInstance().putBoolean("key_play_guide", true);
        AudioSelectActivity activity = library(1, "Music/a.mp3", "Music/b.mp3");
        RecyclerView list = rows(activity, 2);
        // The first-time play guide shows over the list; a tap closes it and not the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The guide's fragment is tagged with its full class name, while the cutter's tips below
        // use the simple class name.
        View guide = activity.getSupportFragmentManager().findFragmentByTag(PlayGuideFragment.class.getName()).getView();
        assertTrue(guide.isShown());
        guide.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PlayGuideFragment.class.getName()));
        assertFalse(activity.isFinishing());
        tap(list, 0);
        Intent trim = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioTrimActivity.class.getName(), trim.getComponent().getClassName());
        // The cutter's first-time tips show over the editor; Back closes them and not the cutter.
        AudioTrimActivity cutter = Robolectric.buildActivity(AudioTrimActivity.class, trim).setup().get();
        Fragment tips = cutter.getSupportFragmentManager().findFragmentByTag(TrimTipsFragment.class.getSimpleName());
        assertTrue(tips.getView().isShown());
        cutter.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tips.isAdded());
        assertFalse(cutter.isFinishing());
        Toolbar bar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, which includes its navigation button;
        // afterwards the library screen is finishing.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mixTakesExactlyTwoSupportedAudios() throws Exception {
        AudioSelectActivity activity = library(3, "Music/a.mp3", "Music/b.mp3", "Music/c.mp3");
        RecyclerView list = rows(activity, 3);
        tap(list, 0);
        tap(list, 1);
        // The third tap must come after both picks have registered, so it meets the limit of two
        // and shows the data_limit toast formatted with 2.
        await(() -> AudioListenerManager.getInstance().getSelectedCount() == 2);
        tap(list, 2);
        assertEquals(activity.getString(R.string.data_limit, 2), ShadowToast.getTextOfLatestToast());
        // A picked row's tick looks apart from an unpicked one's.
        ImageView picked = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_checkbox);
        ImageView unpicked = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_checkbox);
        assertTrue(picked.isShown() && picked.isSelected() && !unpicked.isSelected());
        // Compares the fill colours of the current state of each tick drawable. The cast holds
        // only while both current drawables are GradientDrawables.
        assertNotEquals(((GradientDrawable) picked.getDrawable().getCurrent()).getColor().getDefaultColor(),
                ((GradientDrawable) unpicked.getDrawable().getCurrent()).getColor().getDefaultColor());
        activity.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioMixActivity.class.getName(), next.getComponent().getClassName());
        // Exactly the two registered picks go to the mix screen under "audioList".
        assertEquals(2, ((List<?>) next.getSerializableExtra("audioList")).size());
    }

    @Test
    public void theFolderGridOpensOneFolder() throws Exception {
        AudioSelectActivity activity = library(1, "Music/a.mp3", "Music/b.mp3", "Music/c.mp3", "Ringtones/r.mp3");
        rows(activity, 4);
        // Clicking the title switches the same list from audio rows to the folder grid.
        activity.findViewById(R.id.title_layout).performClick();
        RecyclerView grid = rows(activity, 3);
        // The grid has three entries for the two folders, so Ringtones sits at position 1 or 2.
        // The title at position 1 decides which to tap, and that folder then lists its one file.
        int ringtones = ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_title)).getText().toString().endsWith("Ringtones") ? 1 : 2;
        tap(grid, ringtones);
        rows(activity, 1);
    }

    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Returns the activity's first fragment that is an instance of type. get() throws when
        // none is attached, so callers idle the looper first.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Opens the "more" dialog of the only row and taps one of its items. */
    static void more(AudioSelectActivity activity, int item) throws Exception {
        // Expects exactly one row. Idling after each click lets the dialog attach and then lets
        // the chosen action run.
        rows(activity, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(activity, AudioMoreDialog.class).getView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setAsRingtoneFlagsTheMediaRowAndMakesItTheDefault() throws Exception {
        AudioSelectActivity activity = library(1, "Music/a.mp3");
        // The app's row holds the new type by the time the media store tells of the change, so the
        // library sync that the change starts keeps it.
        List<Integer> typeOnChange = new ArrayList<>();
        app.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                // Records the type of the only audiotbl row at each media store change under the
                // audio URI, including changes to descendant URIs.
                typeOnChange.add(AudioQueryDao.getInstance().getPendingAudios().get(0).getAudioType());
            }
        });
        more(activity, R.id.menu_item_set_ringtone);
        // The audiotbl row's id is the media store id, so it addresses the matching media row.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioQueryDao.getInstance().getPendingAudios().get(0).getId());
        await(() -> activity.getString(R.string.dlg_ringtone_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(typeOnChange.isEmpty());
        // At least one notification came, and every one of them already saw type 8.
        assertEquals(Collections.nCopies(typeOnChange.size(), 8), typeOnChange);
        assertEquals(8, AudioQueryDao.getInstance().getPendingAudios().get(0).getAudioType());
        // The system default ringtone now points at this audio's media row.
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        try (Cursor c = app.getContentResolver().query(uri, new String[]{"is_ringtone", "is_alarm"}, null, null, null)) {
            // The media row sets is_ringtone and leaves is_alarm clear.
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals(0, c.getInt(1));
        }
    }

    /** The media store's value of column for the row at uri, or null once the row is gone. */
    String media(Uri uri, String column) {
        try (Cursor c = app.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // Returns null when the query yields no row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void ringtoneTypeSetsOnlyTheChosenFlag() throws Exception {
        AudioSelectActivity activity = library(1, "Music/a.mp3");
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioQueryDao.getInstance().getPendingAudios().get(0).getId());
        more(activity, R.id.menu_item_senior);
        View view = dialog(activity, RingtoneTypeDialog.class).getView();
        // Position 2 of the type list is chosen before OK. The checks below show its effect: type
        // 2 in audiotbl and the alarm flag only.
        tap(view.findViewById(R.id.recyclerview), 2);
        view.findViewById(R.id.dialog_button_ok).performClick();
        await(() -> activity.getString(R.string.dlg_ringtone_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, AudioQueryDao.getInstance().getPendingAudios().get(0).getAudioType());
        assertEquals("1", media(uri, "is_alarm"));
        assertEquals("0", media(uri, "is_ringtone"));
        // The system default alarm stays unset; only the media row's flags change.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void renameMovesTheFileAndItsRows() throws Exception {
        AudioSelectActivity activity = library(1, "Music/a.mp3");
        more(activity, R.id.menu_item_rename);
        View view = dialog(activity, RenameDialog.class).getView();
        ((EditText) view.findViewById(R.id.edittext)).setText("b");
        view.findViewById(R.id.dialog_button_ok).performClick();
        File renamed = new File(Environment.getExternalStorageDirectory(), "Music/b.mp3");
        // The scan of the new path answers with its media row, whose id the audiotbl row takes last.
        await(() -> AudioQueryDao.getInstance().getByPath(renamed.getPath()).getId() == MediaStoreHelper.getMediaId(app, renamed.getPath()));
        // The rename moves the file itself, so the old path no longer exists.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Music/a.mp3").exists());
        List<Audio> rows = AudioQueryDao.getInstance().getPendingAudios();
        assertEquals(1, rows.size());
        assertEquals("b", rows.get(0).getTitle());
    }

    @Test
    public void renameToATakenNameKeepsTheDialogOpen() throws Exception {
        AudioSelectActivity activity = library(1, "Music/a.mp3");
        // An empty file at the target name is enough for the rename to be refused.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Music/b.mp3").createNewFile());
        more(activity, R.id.menu_item_rename);
        RenameDialog dialog = dialog(activity, RenameDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.edittext)).setText("b");
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(activity.getString(R.string.edit_input_name_repeat), ShadowToast.getTextOfLatestToast());
        // The dialog stays added and the audiotbl title keeps its old value.
        assertTrue(dialog.isAdded());
        assertEquals("a", AudioQueryDao.getInstance().getPendingAudios().get(0).getTitle());
    }

    @Test
    public void detailsShowThePathAndSize() throws Exception {
        AudioSelectActivity activity = library(1, "Music/a.mp3");
        more(activity, R.id.menu_item_details);
        View view = dialog(activity, AudioDetailsDialog.class).getView();
        File f = new File(Environment.getExternalStorageDirectory(), "Music/a.mp3");
        assertEquals(f.getPath(), ((TextView) view.findViewById(R.id.item_path).findViewById(R.id.content)).getText().toString());
        // The expected size text is the app's formatter applied to the file's length, so the check
        // holds whatever unit the formatter picks.
        assertEquals(RingtoneUtils.formatFileSize(app, f.length()), ((TextView) view.findViewById(R.id.item_size).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void deleteRemovesTheFileAndItsRows() throws Exception {
        AudioSelectActivity activity = library(1, "Music/a.mp3");
        more(activity, R.id.menu_item_delete);
        dialog(activity, DeleteAudioDialog.class).getView().findViewById(R.id.dialog_button_ok).performClick();
        await(() -> AudioQueryDao.getInstance().getPendingAudios().isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Music/a.mp3").exists());
        // The next library sync does not bring the audio back from the media store.
        MediaScanner.getInstance().scan();
        assertTrue(AudioQueryDao.getInstance().getPendingAudios().isEmpty());
    }

    /** The intent a started chooser offers, after checking that it names the file through the app's FileProvider. */
    static Intent chosen(Activity activity, Intent chooser, String action) {
        // The file's URI comes from EXTRA_STREAM for ACTION_SEND and from the intent's data for
        // other actions. Either way it must be a content URI under the authority named by
        // file_provider_name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        Uri uri = Intent.ACTION_SEND.equals(action) ? intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getString(R.string.file_provider_name), uri.getAuthority());
        return intent;
    }

    @Test
    public void shareSendsAContentUriThroughAChooser() throws Exception {
        AudioSelectActivity activity = library(1, "Music/a.mp3");
        more(activity, R.id.menu_item_share);
        // The shared intent's MIME type is the audio wildcard.
        assertEquals("audio/*", chosen(activity, shadowOf(activity).getNextStartedActivity(), Intent.ACTION_SEND).getType());
    }

    @Test
    public void openWithFromThePreviewViewsAContentUri() throws Exception {
        tone("Music/a.mp3");
        MediaScanner.getInstance().scan();
        Audio audio = AudioQueryDao.getInstance().getPendingAudios().get(0);
        // The audio's category is set to 4 before it is parcelled into the preview's intent under
        // "audio".
        audio.setCategory(4);
        AudioPreviewActivity preview = Robolectric.buildActivity(AudioPreviewActivity.class, new Intent().putExtra("audio", audio)).setup().get();
        preview.findViewById(R.id.open_with_image).performClick();
        // Open-with goes through a chooser whose ACTION_VIEW intent carries the FileProvider
        // content URI as its data.
        chosen(preview, shadowOf(preview).getNextStartedActivity(), Intent.ACTION_VIEW);
    }
}
