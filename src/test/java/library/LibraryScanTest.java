/*
 * Drives the library's screens under Robolectric on top of the setup and helpers of
 * LibraryJobsTest. Each test makes tone files through the shared LibraryJobsTest instance, syncs
 * them into the app's database with MediaScanner, then opens an activity and polls its views with
 * await until the asynchronous work shows. The tests cover the preview screen's trim and rename
 * actions, the manual scan screen's progress texts and totals, the open library following files
 * added to or deleted from the media store, and view intents from other apps resolving to the trim
 * screen. Where a test needs a fresh sync, MediaScanner's static instance is cleared by reflection
 * first.
 */
package library;

import static library.LibraryJobsTest.await;
import static library.LibraryJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.ringtone.activity.AudioPreviewActivity;
import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.MainActivity;
import com.prisario.ringtone.activity.ScanActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.model.soundclip.AudioWaveView;
import com.prisario.ringtone.service.MediaScanService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.audiodb.AudioQueryDao;
import app.media.MediaScanner;
import app.ringtone.dialog.RenameDialog;
import audio.editor.ringtonecutter.ringtonemaker.R;
import start.ShellJobsTest;

/** The library's preview, manual scan, background sync and open-from-another-app jobs. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScanTest {
    /**
     * The Robolectric application of the running test, used here for the package manager and for
     * MediaScannerConnection.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One helper per test, reused for making tones, opening the library and holding the shown
     * picker; its setUp must run before any tone is made.
     */
    private final LibraryJobsTest library = new LibraryJobsTest();

    @Before
    public void setUp() {
        library.setUp();
    }

    /** The library row of one tone made at the path and synced. */
    private Audio synced(String name) throws Exception {
        // Only the first pending row is returned, so a caller should make just the one tone it
        // wants before calling this.
        library.tone(name);
        MediaScanner.getInstance().scan();
        return AudioQueryDao.getInstance().getPendingAudios().get(0);
    }

    @Test
    public void previewOfAVideoToMp3OpensTheCutterAndRenamesTheShownAudio() throws Exception {
        Audio audio = synced("Music/RingtoneCutter/VideoToMP3/v.mp3");
        // The category is the one the sync gives a file in this folder, and the preview reads it
        // from the Audio it is handed.
        assertEquals(5, audio.getCategory());
        AudioPreviewActivity preview = Robolectric.buildActivity(AudioPreviewActivity.class,
                new Intent().putExtra("audio", audio)).setup().get();
        TextView info = preview.findViewById(R.id.info);
        // The info text fills in only after the preview has read the file, so the test waits for
        // the one-second length at its start.
        await(() -> info.getText().toString().startsWith("00:01 | "));
        preview.findViewById(R.id.trim_layout).performClick();
        // The trim screen must receive the same Audio as its "audio" extra, compared here by its
        // data path.
        Intent trim = shadowOf(preview).getNextStartedActivity();
        assertEquals(AudioTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(audio.getData(), ((Audio) trim.getParcelableExtra("audio")).getData());
        preview.findViewById(R.id.rename_image).performClick();
        // Idling the main looper runs the dialog's pending transaction so the helper can find it.
        shadowOf(Looper.getMainLooper()).idle();
        View rename = LibraryJobsTest.dialog(preview, RenameDialog.class).getView();
        ((EditText) rename.findViewById(R.id.edittext)).setText("w");
        rename.findViewById(R.id.dialog_button_ok).performClick();
        TextView title = preview.findViewById(R.id.title);
        // The rename finishes asynchronously; the new title keeps the .mp3 extension, and the next
        // check shows the file stays in its folder.
        await(() -> title.getText().toString().equals("w.mp3"));
        assertTrue(new File(new File(audio.getData()).getParent(), "w.mp3").exists());
    }

    @Test
    public void manualScanPutsFoundFilesInTheMediaStoreAndShowsTheTotals() throws Exception {
        File a = new File(synced("Music/a.mp3").getData());
        // b is copied on disk only, so the scan finds two files of which one is new to the media
        // store, which gives the expected totals "2" and "1".
        Files.copy(a.toPath(), new File(a.getParent(), "b.mp3").toPath());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        TextView button = scan.findViewById(R.id.scan_button);
        TextView path = scan.findViewById(R.id.path_text);
        List<String> shown = new ArrayList<>();
        // Recording the button and path text at every state change lets the test check what was
        // shown while scanning, not only after it ended.
        MediaScanService.addListener((state, data) -> shown.add(button.getText() + " " + path.getText()));
        button.performClick();
        await(() -> MediaScanService.getState() == 4);
        // While scanning, the button reads the stop text and the path text shows the scanned
        // folder; for Music/a.mp3 that folder is the one above Music.
        assertTrue(shown.contains(scan.getString(R.string.stop_scan) + " " + scan.getString(R.string.scaning) + a.getParentFile().getParent()));
        assertEquals(scan.getString(R.string.scan_end_message, "2"), path.getText().toString());
        assertEquals(scan.getString(R.string.scan_end_message2, "1"), ((TextView) scan.findViewById(R.id.add_text)).getText().toString());
    }

    @Test
    public void aFileAddedToTheMediaStoreJoinsTheOpenLibrary() throws Exception {
        // A fresh process's sync, whose observer joins this test's application when the screen opens.
        ReflectionHelpers.setStaticField(MediaScanner.class, "instance", null);
        AudioSelectActivity activity = library.library(1, "Music/a.mp3");
        rows(activity, 1);
        // No scan is called here, so the second row can only arrive through the sync's observer on
        // the media store.
        library.tone("Music/b.mp3");
        rows(activity, 2);
    }

    @Test
    public void aFileRemovedByAnotherAppLeavesTheOpenLibraryAfterItsScan() throws Exception {
        // Cleared as above, so the main screen below starts a fresh sync and observer.
        ReflectionHelpers.setStaticField(MediaScanner.class, "instance", null);
        library.tone("Music/a.mp3");
        File b = library.tone("Music/b.mp3");
        MediaScanner.getInstance().scan();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Resets the double-tap guard so the cutter tile's click is not dropped.
        ShellJobsTest.forgetLastClick();
        main.findViewById(R.id.item_cutter).performClick();
        library.shown = Robolectric.buildActivity(AudioSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        rows(library.shown.get(), 2);
        // Another app deletes the file and has the phone's scanner scan its path.
        assertTrue(b.delete());
        // Only the phone's scanner is told of the deletion; the open list must drop the row
        // through the library's reaction to that scan.
        MediaScannerConnection.scanFile(app, new String[]{b.getPath()}, null, null);
        assertEquals("a.mp3", LibraryBrowseTest.titles(rows(library.shown.get(), 1)));
    }

    @Test
    public void aViewIntentFromAnotherAppOpensTheCutterOnItsFile() throws Exception {
        Audio audio = synced("Download/x.mp3");
        // The same file is opened two ways: by its file URI and by the content URI built from its
        // media store id.
        Uri content = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio.getId());
        for (Uri uri : new Uri[]{Uri.fromFile(new File(audio.getData())), content}) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/*");
            assertEquals(AudioTrimActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            AudioTrimActivity trim = Robolectric.buildActivity(AudioTrimActivity.class, view).setup().get();
            AudioWaveView wave = trim.findViewById(R.id.waveform);
            // getFormat stays null until the wave view has loaded the file, so the title is
            // checked only after loading.
            await(() -> wave.getFormat() != null);
            assertEquals("x.mp3", ((TextView) trim.findViewById(R.id.title)).getText().toString());
        }
    }
}
