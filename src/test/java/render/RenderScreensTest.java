/*
 * Exercises the merge, mix, convert, output and record screens by clicking their views, with
 * inputs made by RenderJobsTest.wav and selections placed in AudioListenerManager. A render test
 * starts a screen and follows the intent it starts into AudioRenderActivity. It then waits on the
 * shared RenderQueue until the queue is idle and checks the database rows and files left behind.
 * await pumps the main looper while worker threads run. Setup resets the activity tracker, the
 * click gate and the audio table before each test, and RecorderPauseTest reuses it.
 */
package render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioConvertActivity;
import com.prisario.ringtone.activity.AudioMergeActivity2;
import com.prisario.ringtone.activity.AudioMixActivity;
import com.prisario.ringtone.activity.AudioOutputActivity;
import com.prisario.ringtone.activity.AudioPreviewActivity;
import com.prisario.ringtone.activity.AudioRenderActivity;
import com.prisario.ringtone.activity.ConvertPreviewActivity;
import com.prisario.ringtone.activity.MainActivity;
import com.prisario.ringtone.activity.RecordActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.service.RenderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.audio.AudioListenerManager;
import app.audio.AudioRecorder;
import app.audiodb.AudioInsertDao;
import app.audiodb.AudioQueryDao;
import app.config.PermissionUtil;
import app.db.DatabaseManager;
import app.log.ActivityTracker;
import app.render.RenderQueue;

/** The merge, mix, convert, output and record screens, clicked as a user does, on WAV files made here. */
@RunWith(RobolectricTestRunner.class)
public class RenderScreensTest {
    /**
     * Used only for its wav helper, which writes into the app's cache directory.
     */
    private final RenderJobsTest files = new RenderJobsTest();

    @Before
    public void pastTheSplash() {
        ActivityTracker.getInstance().install(RuntimeEnvironment.getApplication());
        // Marked started so screens built directly are not sent through the splash first, as
        // ShellJobsTest's cold-start test shows.
        ActivityTracker.getInstance().setStarted(true);
        // -500 puts the last click far in the past, so the first tap in a test passes the
        // fast-click gate.
        ReflectionHelpers.setStaticField(PermissionUtil.class, "lastClickTime", -500L);
        // The database singleton outlives a test; each test starts from an empty library.
        DatabaseManager.getInstance().open().delete("audiotbl", null, null);
        DatabaseManager.getInstance().close();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper's clock by 20 ms and sleeps 10 ms of real time for
        // worker threads: at most 1500 rounds, or 30 s of looper time.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Evaluated once more, so a timeout fails here rather than at a later assertion.
        assertTrue(done.getAsBoolean());
    }

    private Audio audio(String name, int ms) throws Exception {
        Audio audio = new Audio();
        audio.setTitle(name);
        audio.setData(files.wav(name + ".wav", ms));
        // The duration is taken from ms as given, not measured from the file.
        audio.setDuration(ms);
        audio.setAlbumId(name);
        audio.setMimeType(new File(audio.getData()).getParent());
        return audio;
    }

    /** Opens the render screen the given one started, and sends it to the background if asked. */
    private static AudioRenderActivity startRender(Activity from, boolean background) {
        // Consumes the next started intent, so a later call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AudioRenderActivity.class.getName(), intent.getComponent().getClassName());
        AudioRenderActivity screen = Robolectric.buildActivity(AudioRenderActivity.class, intent).setup().get();
        if (background) {
            screen.findViewById(R.id.doInBackground).performClick();
            // The background button must bring up the main screen, while the job stays in the
            // queue.
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        return screen;
    }

    /** Runs the render screen the given one started and returns the screen it opens when done. */
    private static Intent render(Activity from, boolean background) throws Exception {
        return finishRender(startRender(from, background));
    }

    /** Waits until the queue is done, each output's row complete, and returns the screen it opens. */
    private static Intent finishRender(AudioRenderActivity screen) throws Exception {
        // Idle and nothing pending, so a job waiting behind another one is waited for too.
        await(() -> !RenderQueue.getInstance().isBusy() && RenderQueue.getInstance().pendingCount() == 0);
        // Runs the completion work posted to the main thread before the rows and the next screen
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Audio row : AudioQueryDao.getInstance().getAudiosByType(0)) {
            // Every output row must be in state 0, and its stored size must equal the file's
            // length on disk.
            assertEquals(0, row.getState());
            assertEquals(new File(row.getData()).length(), row.getSize());
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void mergeSavesTheJoinedListAsMp3InTheMergeFolder() throws Exception {
        AudioListenerManager.getInstance().setSelected(Arrays.asList(audio("a", 1000), audio("b", 1500)));
        AudioMergeActivity2 merge = Robolectric.buildActivity(AudioMergeActivity2.class).setup().get();
        EditText name = merge.findViewById(R.id.title);
        // The default title is filled in asynchronously and is waited for before the merge is
        // clicked.
        await(() -> name.getText().toString().startsWith("2FilesMerged_"));
        merge.findViewById(R.id.merge).performClick();
        Audio saved = render(merge, false).getParcelableExtra("audio");
        // The output lands under RingtoneCutter/Merge with the shown title and an .mp3 extension.
        assertTrue(saved.getData().endsWith("/RingtoneCutter/Merge/" + name.getText() + ".mp3"));
        assertEquals(2, saved.getCategory());
        // The expected 2500 is the two lengths back to back: 1000 + 1500.
        assertEquals(2500, RenderJobsTest.durationMs(saved.getData()), 80);
    }

    @Test
    public void mixWaitingBehindAMergeKeepsTheShorterLengthAndBothStayListed() throws Exception {
        // The mix screen gets this pair from both the selection and the audioList extra; the
        // selection is replaced right after for the merge.
        ArrayList<Audio> pair = new ArrayList<>(Arrays.asList(audio("long", 1500), audio("short", 1000)));
        AudioListenerManager.getInstance().setSelected(pair);
        AudioMixActivity mix = Robolectric.buildActivity(AudioMixActivity.class,
                new Intent().putExtra("audioList", pair)).setup().get();
        // Two 6 s sources make the merge long enough for the mix to queue behind it.
        AudioListenerManager.getInstance().setSelected(Arrays.asList(audio("a", 6000), audio("b", 6000)));
        AudioMergeActivity2 merge = Robolectric.buildActivity(AudioMergeActivity2.class).setup().get();
        EditText name = merge.findViewById(R.id.title);
        await(() -> name.getText().toString().startsWith("2FilesMerged_"));
        ArrayList<Integer> service = new ArrayList<>();
        // Records only RenderService lifecycle events, to show a single create and a single
        // destroy across both jobs.
        ActivityTracker.getInstance().addListener(info -> {
            if (info.getContext() instanceof RenderService) service.add(info.getEventType());
        });
        merge.findViewById(R.id.merge).performClick();
        startRender(merge, true);
        View save = ((Toolbar) mix.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_save).getActionView();
        // Save is clicked each round until the mix screen has started another screen.
        await(() -> {
            save.performClick();
            return shadowOf(mix).peekNextStartedActivity() != null;
        });
        AudioRenderActivity mixing = startRender(mix, true);
        // The media store's change is scanned 6 s on, while the merge runs and the mix waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Waiting on the mix's screen also covers the merge ahead of it, since the queue must be
        // empty.
        finishRender(mixing);
        // The render screens start the service; it stops itself once the queue is done.
        assertEquals(Arrays.asList(ActivityTracker.EVENT_SERVICE_CREATED, ActivityTracker.EVENT_SERVICE_DESTROYED), service);
        ArrayList<Audio> saved = AudioQueryDao.getInstance().getAudiosByType(0);
        assertEquals(2, saved.size());
        // The first row is the mix: category 3, with the shorter source's 1000 ms, unlike
        // RenderJobsTest where a mix lasts as long as the longer source.
        assertEquals(3, saved.get(0).getCategory());
        assertEquals(1000, RenderJobsTest.durationMs(saved.get(0).getData()), 80);
        // Both outputs must show up in the output screen's list.
        AudioOutputActivity output = Robolectric.buildActivity(AudioOutputActivity.class).setup().get();
        await(() -> output.getCurrentFragment() != null && ((RecyclerView) output.getCurrentFragment().getView()
                .findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
    }

    /** Taps the picker, then the row that reads label in the list it opens. */
    private static void pick(View picker, String label) {
        picker.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's options live in the latest popup window, not in the activity's view tree.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // contentEquals compares against the row's CharSequence without converting it.
            if (label.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.b_popup_text)).getText())) {
                // Both position and id are the row index.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Reached only when no visible row reads label.
        throw new AssertionError(label + " is not on the picker");
    }

    @Test
    public void convertWritesEachAudioInTheFormatAndRateChosenOnThePickers() throws Exception {
        AudioListenerManager.getInstance().setSelected(Arrays.asList(audio("one", 800), audio("two", 600)));
        // Each entry holds the format picker's label, the expected extension, and ffprobe's
        // codec_name,sample_rate for that choice.
        for (String[] format : new String[][]{{"WAV", ".wav", "pcm_s16le,22050"}, {"AAC", ".aac", "aac,22050"}}) {
            // A fresh screen per format; rows from the first round stay in the database, so the
            // count below filters by extension.
            AudioConvertActivity convert = Robolectric.buildActivity(AudioConvertActivity.class).setup().get();
            pick(convert.findViewById(R.id.format_select_sp), format[0]);
            pick(convert.findViewById(R.id.simplerate_select_sp), "22050Hz");
            await(() -> {
                convert.findViewById(R.id.convert_view).performClick();
                return shadowOf(convert).peekNextStartedActivity() != null;
            });
            Intent preview = render(convert, false);
            assertEquals(ConvertPreviewActivity.class.getName(), preview.getComponent().getClassName());
            int made = 0;
            for (Audio out : AudioQueryDao.getInstance().getAudiosByType(0)) {
                if (out.getData().endsWith(format[1])) {
                    made++;
                    assertEquals(6, out.getCategory());
                    // Needs ffprobe on the host's PATH; csv=p=0 prints only the values, e.g.
                    // aac,22050.
                    Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                            "stream=codec_name,sample_rate", "-of", "csv=p=0", out.getData()).start();
                    assertEquals(format[2], new String(ffprobe.getInputStream().readAllBytes()).trim());
                }
            }
            // Both selected audios were converted in this format.
            assertEquals(2, made);
        }
    }

    @Test
    public void convertKeepsBothAudiosOfTheSameTitle() throws Exception {
        Audio first = audio("song", 800);
        Audio second = audio("song2", 600);
        // Two files of one title, as from two folders.
        second.setTitle("song");
        AudioListenerManager.getInstance().setSelected(Arrays.asList(first, second));
        AudioConvertActivity convert = Robolectric.buildActivity(AudioConvertActivity.class).setup().get();
        pick(convert.findViewById(R.id.format_select_sp), "WAV");
        await(() -> {
            convert.findViewById(R.id.convert_view).performClick();
            return shadowOf(convert).peekNextStartedActivity() != null;
        });
        render(convert, false);
        ArrayList<Audio> made = AudioQueryDao.getInstance().getAudiosByType(0);
        assertEquals(2, made.size());
        // Two files must come out for one title, each at its own path.
        assertFalse(made.get(0).getData().equals(made.get(1).getData()));
        // Each file holds its own audio.
        assertEquals(1400, RenderJobsTest.durationMs(made.get(0).getData())
                + RenderJobsTest.durationMs(made.get(1).getData()), 80);
    }

    @Test
    public void outputScreenListsAudiosAndRecordingsApartAndLeavingClearsTheBadge() throws Exception {
        Audio merged = audio("merged", 500);
        merged.setId(1);
        // Categories 2 and 4 keep the rows apart: the first list the screen shows holds only one
        // of them.
        merged.setCategory(2);
        Audio recorded = audio("recorded", 500);
        recorded.setId(2);
        recorded.setCategory(4);
        // Outputs not yet seen, as a render writes them.
        merged.setViewed(0);
        recorded.setViewed(0);
        AudioInsertDao.getInstance().insert(merged);
        AudioInsertDao.getInstance().insert(recorded);
        // Both inserted rows count as unviewed before the screen opens.
        assertEquals(2, AudioQueryDao.getInstance().getUnviewedCount());
        AudioOutputActivity output = Robolectric.buildActivity(AudioOutputActivity.class).setup().get();
        await(() -> output.getCurrentFragment() != null && ((RecyclerView) output.getCurrentFragment().getView()
                .findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 1);
        // Leaving the screen marks them viewed; the count reaches 0 asynchronously, hence the
        // await.
        output.onBackPressed();
        await(() -> AudioQueryDao.getInstance().getUnviewedCount() == 0);
    }

    @Test
    public void anOutputRowPausedPartWayShowsThePlayedPartThenTheLength() throws Exception {
        // 3000 ms reads as 00:03 in the row's time text.
        Audio merged = audio("merged", 3000);
        merged.setId(1);
        merged.setCategory(2);
        AudioInsertDao.getInstance().insert(merged);
        AudioOutputActivity output = Robolectric.buildActivity(AudioOutputActivity.class).setup().get();
        // Waits until the first row's view holder is laid out, not only until the adapter is
        // filled.
        await(() -> output.getCurrentFragment() != null && ((RecyclerView) output.getCurrentFragment().getView()
                .findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0) != null);
        View row = ((RecyclerView) output.getCurrentFragment().getView().findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(0).itemView;
        // The first tap plays; the play layout is shown once playback has started.
        row.findViewById(R.id.ivPLay).performClick();
        await(() -> row.findViewById(R.id.play_layout).isShown());
        // Advances 500 ms of looper time so the progress updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Playing, then paused half a second in: the played time before the length.
        assertTrue(((TextView) row.findViewById(R.id.tvTime)).getText().toString().matches("00:0[01]/00:03"));
        row.findViewById(R.id.ivPLay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Paused half a second in: the bar short of its end, the played time before the length.
        SeekBar bar = row.findViewById(R.id.skProgress);
        assertTrue(row.findViewById(R.id.play_layout).isShown());
        // 500 ms of 3000 is a sixth, well short of half the bar.
        assertTrue(bar.getProgress() < bar.getMax() / 2);
        assertTrue(((TextView) row.findViewById(R.id.tvTime)).getText().toString().matches("00:0[01]/00:03"));
    }

    @Test
    public void recorderSavesOnlyARecordingOfASecondOrMoreInTheChosenFormat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        View startStop = record.findViewById(R.id.record_start_pause);
        View pauseResume = record.findViewById(R.id.record_stop);
        AudioRecorder recorder = AudioRecorder.getInstance();
        startStop.performClick();
        // isActive is true while capturing.
        assertTrue(recorder.isActive());
        // Paused at once, well under a second: the stop is refused, nothing is saved, recording goes on.
        pauseResume.performClick();
        startStop.performClick();
        assertEquals(record.getString(R.string.record_error_tip), ShadowToast.getTextOfLatestToast());
        // isRecording stays true while paused, unlike isActive in RecorderPauseTest.
        assertTrue(recorder.isRecording());
        assertNull(shadowOf(record).peekNextStartedActivity());
        // Type 1 rows are where the saved recording shows up, as the count at the end confirms.
        assertTrue(AudioQueryDao.getInstance().getAudiosByType(1).isEmpty());
        pauseResume.performClick();
        // 1200 ms puts the second stop past the one-second minimum.
        await(() -> recorder.getDuration() >= 1200);
        startStop.performClick();
        await(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent preview = shadowOf(record).getNextStartedActivity();
        assertEquals(AudioPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Audio saved = preview.getParcelableExtra("audio");
        assertEquals(4, saved.getCategory());
        // No format chosen: MP3.
        assertTrue(saved.getData().matches(".*/RingtoneCutter/Record/\\d{8}_\\d{6}_Audioer\\.mp3"));
        // The stored duration must match the decoded file within 150 ms.
        assertEquals(saved.getDuration(), RenderJobsTest.durationMs(saved.getData()), 150);
        File file = new File(saved.getData());
        // The record folder holds this file alone, so the refused stop left nothing behind.
        assertArrayEquals(new String[]{file.getName()}, file.getParentFile().list());
        assertFalse(recorder.isRecording());
        assertEquals(1, AudioQueryDao.getInstance().getAudiosByType(1).size());
    }
}
