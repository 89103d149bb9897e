/*
 * Drives the recorder screen through start, pause, resume and save, and after each tap checks the
 * recorder's state, the toggle's selection and the text of the service notification. Wall-clock
 * marks taken around the pause bound the saved length. The WAV data size read from the file must
 * match the stored duration and must not exceed the time actually spent recording. After the save
 * the notification is gone and the service has stopped, and the content intent kept from the
 * paused notification is checked to open the splash.
 */
package render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.RecordActivity;
import com.prisario.ringtone.activity.WelcomeActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.service.RecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.RandomAccessFile;

import app.audio.AudioRecorder;
import app.ringtone.util.LegacyPreferences;

/** Pause and resume in the recorder, with the RecordService notification that follows them. */
@RunWith(RobolectricTestRunner.class)
public class RecorderPauseTest {
    @Before
    public void pastTheSplash() {
        // Reuses the other suite's setup, so the tracker, the click gate and the emptied library
        // start out the same here.
        new RenderScreensTest().pastTheSplash();
    }

    /** What the service shows once the recorder's last command has reached it. */
    private static Notification shown() {
        // Idling the main looper first lets the command posted to the service run before its
        // notification is read; after the save this returns null.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1001);
    }

    private static String text(Notification n) {
        // A notification with no EXTRA_TEXT makes toString throw here, so a missing text fails the
        // test instead of comparing as null.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pausedTimeIsLeftOutOfTheFileAndTheNotificationFollowsTheState() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Set before the screen is built; the assertions below read the saved file with the
        // 44-byte WAV header layout.
        LegacyPreferences.getInstance().getSharedPreferences().edit().putInt("recording_format", 2).commit();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // The ids are used as they stand: the taps below show record_start_pause starting and then
        // saving, and record_stop pausing and resuming.
        View startSave = record.findViewById(R.id.record_start_pause);
        View pauseResume = record.findViewById(R.id.record_stop);
        AudioRecorder recorder = AudioRecorder.getInstance();
        // begin and the paused and resumed marks are wall-clock nanoseconds, used only for the
        // length bound at the end.
        long begin = System.nanoTime();
        startSave.performClick();
        assertEquals("Recording", text(shown()));
        assertTrue(RecordService.isRunning());
        // At least 600 ms is recorded before the pause, so the unchanged-length check compares
        // against a nonzero duration.
        RenderScreensTest.await(() -> recorder.getDuration() >= 600);

        pauseResume.performClick();
        long paused = System.nanoTime();
        assertFalse(recorder.isActive());
        assertFalse(pauseResume.isSelected());
        // Kept for its content intent, which is checked after the service has removed the
        // notification.
        Notification shown = shown();
        assertEquals("Paused", text(shown));
        int atPause = recorder.getDuration();
        // A real 800 ms wait, then the main looper is idled: the duration must not grow while
        // paused.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(atPause, recorder.getDuration());
        long resumed = System.nanoTime();
        pauseResume.performClick();
        assertTrue(recorder.isActive() && pauseResume.isSelected());
        assertEquals("Recording", text(shown()));
        RenderScreensTest.await(() -> recorder.getDuration() >= atPause + 600);

        startSave.performClick();
        // Wall time minus the paused span, in ms; e.g. begin 0, pause at 700, resume at 1500 and
        // save at 2200 give 2200 - 800 = 1400.
        double playedMs = (System.nanoTime() - begin - (resumed - paused)) / 1e6;
        RenderScreensTest.await(() -> shadowOf(record).peekNextStartedActivity() != null);
        Audio saved = shadowOf(record).getNextStartedActivity().getParcelableExtra("audio");
        try (RandomAccessFile f = new RandomAccessFile(saved.getData(), "r")) {
            // Offset 40 of the canonical 44-byte WAV header holds the data chunk size; readInt is
            // big-endian, hence reverseBytes for the little-endian field.
            f.seek(40);
            // 176.4 bytes per ms is 44100 frames/s times 4 bytes per 16-bit stereo frame; e.g.
            // 246960 bytes give 1400 ms.
            double fileMs = Integer.reverseBytes(f.readInt()) / 176.4;
            assertEquals(saved.getDuration(), fileMs, 150);
            // Paused audio must be left out, so the file can be no longer than the time spent
            // recording.
            assertTrue(fileMs <= playedMs);
        }
        assertNull(shown());
        assertFalse(RecordService.isRunning());

        // The tap is a launcher tap on the splash: it brings the task back with the recorder on top.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(Intent.ACTION_MAIN.equals(tap.getAction()) && tap.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) != 0);
        assertTrue(tap.getBooleanExtra("hideEnterAd", false));
    }
}
