/*
 * Runs the video tools end to end under Robolectric with native graphics. Tests build the real
 * screens, tap tiles, drag the trim bar with touch events, wait for the export and check the
 * output with the host's ffprobe. Source clips are made on the fly by the host's ffmpeg, so both
 * programs must be found on the PATH. Before each test, freshProcess resets the tracker's
 * application and the wrapper's singleton. waitFor is the shared way to wait: it advances the main
 * looper and real time together until a condition holds or about 30 seconds pass.
 */
package com.prisario.ffmpegtrimlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.prisario.ringtone.activity.AudioPreviewActivity;
import com.prisario.ringtone.activity.CompressActivityEx;
import com.prisario.ringtone.activity.ExportSuccessActivityEx;
import com.prisario.ringtone.activity.MainActivity;
import com.prisario.ringtone.activity.SelectVideoActivity;
import com.prisario.ringtone.activity.TrimActivityEx;
import com.prisario.ringtone.activity.VideoPlayActivity;
import com.prisario.ringtone.activity.VideoToMp3ActivityEx;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.activity.MediaViewHolder;
import app.audiodb.AudioQueryDao;
import app.log.ActivityTracker;
import app.model.MediaEntity;
import start.ShellJobsTest;
import video.player.VideoPlayer;

/** The video jobs run through their screens, FfmpegServiceWrapper, FfmpegService and the host's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToolsTest {
    /**
     * Holds the generated clips and chosen output paths, and is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void freshProcess() throws Exception {
        // The export window loops its animations; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front for the screens that read clips from and
        // write results to the public Movies folder.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        ActivityTracker.getInstance().setStarted(true);
        // The private application field is cleared by reflection and install is then called with
        // this test's application.
        Field tracked = ActivityTracker.class.getDeclaredField("application");
        tracked.setAccessible(true);
        tracked.set(ActivityTracker.getInstance(), null);
        ActivityTracker.getInstance().install(app);
        // The static instance is nulled, so no wrapper object from an earlier test is reused
        // through this field.
        Field wrapper = FfmpegServiceWrapper.class.getDeclaredField("instance");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
    }

    /**
     * Runs the full trim flow on a 4 second clip. The handles go to a quarter and three quarters,
     * so the range is 1000 to 3000 ms and the exported file lasts about 2000 ms. It then follows
     * the success screen to the player and waits until it plays.
     */
    @Test
    public void trimTilePicksAVideoWhoseDraggedRangeIsExportedAndPlayed() throws Exception {
        File source = video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "a.mp4"), 4);
        // The clip is given to the media scanner before the main screen is built, and the
        // origin_path_list assert then checks that pickFirst chose exactly this file.
        MediaScannerConnection.scanFile(app, new String[]{source.getPath()}, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // its request for the notification permission
        Intent open = pickFirst(main, R.id.item_video_trim);
        assertEquals(TrimActivityEx.class.getName(), open.getComponent().getClassName());
        assertEquals(Arrays.asList(source.getPath()), open.getStringArrayListExtra("origin_path_list"));

        TrimActivity screen = Robolectric.buildActivity(TrimActivityEx.class, open).setup().get();
        // The trim bar draws its range once the thumbnails are in.
        waitFor(() -> screen.mVideoTrimView.getMaxRange() > 0);
        drag(screen, 0.25f, 0.75f);
        // 0.25 × 4000 = 1000 and 0.75 × 4000 = 3000, and the 100 ms margin absorbs the handles
        // landing on whole pixels.
        assertEquals(1000, screen.mVideoTrimView.getMinRange(), 100);
        assertEquals(3000, screen.mVideoTrimView.getMaxRange(), 100);
        screen.findViewById(R.id.iv_play).performClick();
        waitFor(() -> screen.mMediaPlayer.isPlaying());
        screen.findViewById(R.id.rl_exprot).performClick();
        // The test waits for isSaveSuccessful before it reads mResultPath.
        waitFor(() -> screen.isSaveSuccessful);
        File out = new File(screen.mResultPath);
        // The result goes to RingtoneCutter/VideoTrim under the public Movies folder, not to the
        // temporary folder.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "RingtoneCutter/VideoTrim"), out.getParentFile());
        // 3000 − 1000 = 2000 ms, and the duration may be off by up to 250 ms.
        assertEquals(2000, probe(out, "format=duration"), 250);
        // probeText prints one codec_type per stream, one per line, and the first stream must be
        // video.
        assertEquals("video", probeText(out, "stream=codec_type").split("\n")[0]);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The success screen is built from the intent the trim screen started, so it must show the
        // same path.
        ExportSuccessActivityEx done = Robolectric.buildActivity(ExportSuccessActivityEx.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(out.getPath(), ((TextView) done.findViewById(R.id.video_path)).getText().toString());
        ImageView preview = done.findViewById(R.id.murge_video_preview);
        // Waited for, since the preview may be set after setup returns.
        waitFor(() -> preview.getDrawable() != null);
        done.findViewById(R.id.rl_video).performClick();
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        // The player is read from VideoPlayActivity's private player field, and the test ends once
        // it reports playing.
        waitFor(() -> ((VideoPlayer) ReflectionHelpers.getField(play, "player")).isPlaying());
    }

    /**
     * The left handle goes to a quarter of the 4 second clip (1000 ms) and the right one stays at
     * the end. Playback runs until progress reaches 2000 ms, so the playhead sits right of the
     * left handle before the finger takes it.
     */
    @Test
    public void playheadDraggedPastTheLeftHandleStopsAtIt() throws Exception {
        File source = video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "a.mp4"), 4);
        MediaScannerConnection.scanFile(app, new String[]{source.getPath()}, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        TrimActivity screen = Robolectric.buildActivity(TrimActivityEx.class, pickFirst(main, R.id.item_video_trim)).setup().get();
        VideoTrimView range = screen.mVideoTrimView;
        waitFor(() -> range.getMaxRange() > 0);
        drag(screen, 0.25f, 1f);
        screen.findViewById(R.id.iv_play).performClick();
        waitFor(() -> range.getCurProgress() >= 2000);
        // The right bound of the left handle's drawable is where the playhead is expected to stop.
        int leftHandle = ((Drawable) ReflectionHelpers.getField(range, "leftDrawable")).getBounds().right;
        int[] at = new int[2];
        range.getLocationInWindow(at);
        float y = at[1] + range.getHeight() / 2f;
        // The finger takes the playhead and moves it left, a frame drawn after each move, past the left handle.
        float x = at[0] + playhead(range);
        // Six steps of a quarter of (distance + 30) carry the finger 1.5 × (distance + 30) left.
        // For a distance of 100 px each step is 32.5 px, and the finger ends 95 px past the
        // handle.
        float move = (playhead(range) - leftHandle + 30) / 4f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 6; step++) {
            x -= move;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            // The Choreographer is paused in freshProcess, so advancing the looper clock 20 ms is
            // what lets a frame run after each move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Despite the overshoot, the playhead rests on the handle within 2 px.
        assertEquals(leftHandle, playhead(range), 2);
        // Back to the right, still holding it: the playhead follows the finger.
        x += 40;
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, x, y, 0));
        // The finger is still left of the handle here, because the overshoot of 0.5 × distance +
        // 45 px exceeds 40. So the playhead moves by the finger's 40 px change, not to the
        // finger's position.
        assertEquals(leftHandle + 40, playhead(range), 2);
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Where the trim bar draws its playhead's centre, in the bar's own x. */
    private static float playhead(VideoTrimView range) {
        // padding and scrollProgress are private fields read by reflection. Their sum is in the
        // bar's own x, so callers add the bar's window x from getLocationInWindow.
        int pad = ReflectionHelpers.getField(range, "padding");
        float scrolled = ReflectionHelpers.getField(range, "scrollProgress");
        return pad + scrolled;
    }

    /**
     * Rebuilds the success screen as after a restart. The static recorderFile is cleared and the
     * activity gets only the intent extras and a saved-state Bundle. It must still show the path
     * passed as FilePath.
     */
    @Test
    public void theExportScreenOpensAgainInANewProcess() throws Exception {
        File out = video("a.mp4", 1);
        // The process was killed in the background: the file the export handed over is gone.
        ReflectionHelpers.setStaticField(ExportSuccessActivityEx.class, "recorderFile", null);
        Intent intent = new Intent(app, ExportSuccessActivityEx.class).putExtra("FilePath", out.getPath()).putExtra("FileDuration", 1000L);
        ExportSuccessActivityEx done = Robolectric.buildActivity(ExportSuccessActivityEx.class, intent).setup(new Bundle()).get();
        assertEquals(out.getPath(), ((TextView) done.findViewById(R.id.video_path)).getText().toString());
    }

    /**
     * A compress export on a 60 second clip is stopped once its output file appears, which leaves
     * a partial file. A second export on the same screen must end with the vt_failed toast. A
     * later export from another tile must still reach the preview.
     */
    @Test
    public void afterAFailedExportTheNextExportRuns() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File source = video(new File(movies, "long.mp4"), 60);
        MediaScannerConnection.scanFile(app, new String[]{source.getPath()}, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        // Compress stopped midway leaves its partial file, which the next export on the screen may not overwrite.
        TrimActivity compress = Robolectric.buildActivity(CompressActivityEx.class, pickFirst(main, R.id.item_video_compress)).setup().get();
        waitFor(() -> compress.mDurationList.size() == 1);
        compress.findViewById(R.id.rl_exprot).performClick();
        waitFor(() -> new File(compress.mResultPath).exists());
        // Back press shows a dialog, and its ok button is tapped to stop the running export.
        compress.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Both the looper clock and real time move on a second before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a moment before tapping again
        Thread.sleep(1000);
        compress.findViewById(R.id.rl_exprot).performClick();
        // The failure is seen only as the latest toast's text, compared with the app's vt_failed
        // string.
        waitFor(() -> app.getString(R.string.vt_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Another tile, another file: its export runs to the preview.
        File clip = video(new File(movies, "clip.mp4"), 3);
        MediaScannerConnection.scanFile(app, new String[]{clip.getPath()}, null, null);
        Intent open = pickFirst(main, R.id.item_video_to_mp3);
        assertEquals(Arrays.asList(clip.getPath()), open.getStringArrayListExtra("origin_path_list"));
        TrimActivity toMp3 = Robolectric.buildActivity(VideoToMp3ActivityEx.class, open).setup().get();
        waitFor(() -> toMp3.mVideoTrimView.getMaxRange() > 0);
        toMp3.findViewById(R.id.rl_exprot).performClick();
        waitFor(() -> shadowOf(toMp3).peekNextStartedActivity() != null);
        assertEquals(AudioPreviewActivity.class.getName(), shadowOf(toMp3).getNextStartedActivity().getComponent().getClassName());
        // The handles are left where they start, so the whole 3 second clip is exported, about
        // 3000 ms.
        assertEquals(3000, probe(new File(toMp3.mResultPath), "format=duration"), 250);
    }

    /**
     * The handles go to half and the end of a 4 second clip, so 2000 ms of audio are written as
     * MP3 under VideoToMP3 in the temporary folder. The same length is expected on AudioQueryDao's
     * first entry of type 0.
     */
    @Test
    public void videoToMp3ExtractsTheRangeAndOpensThePreview() throws Exception {
        File out = new File(tmp.getRoot(), "VideoToMP3/a_MP3.mp3");
        TrimActivity screen = export(VideoToMp3ActivityEx.class, out, 0.5f, 1f, video("a.mp4", 4));
        assertEquals(2000, probe(out, "format=duration"), 250);
        assertEquals("mp3", probeText(out, "stream=codec_name"));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(AudioPreviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2000, AudioQueryDao.getInstance().getAudiosByType(0).get(0).getDuration(), 250);
    }

    /**
     * A 640×480 source with 360p preselected must come out 480×360: the height becomes 360 and the
     * width 640 × 360 / 480 = 480, which keeps 4:3.
     */
    @Test
    public void compressScalesToTheChosenResolution() throws Exception {
        File source = video("a.mp4", 2);
        MediaEntity entity = new MediaEntity();
        entity.setPath(source.getPath());
        entity.setDuration(2000);
        entity.setWidth(640);
        entity.setHeight(480);
        File out = new File(tmp.getRoot(), "VideoCompress/c.mp4");
        // The MediaEntity extra gives the screen the source's width, height and duration.
        Intent intent = CompressActivityEx.getTrimIntent(app, source.getPath(), out.getPath(), 2000).putExtra("MediaEntity", entity);
        CompressActivityEx screen = Robolectric.buildActivity(CompressActivityEx.class, intent).setup().get();
        assertEquals("360p", screen.mResolutionText.getText().toString());
        waitFor(() -> screen.mDurationList.size() == 1);
        screen.findViewById(R.id.rl_exprot).performClick();
        waitFor(() -> screen.isSaveSuccessful);
        // Only the first line is compared, which holds the first stream's width and height.
        assertEquals("480,360", probeText(out, "stream=width,height").split("\n")[0]);
    }

    /**
     * For the GIF, the first half of a 2 second clip gives 1000 ms. For multiple trim, export sums
     * two 2 second clips to 4000 ms, and a quarter to three quarters keeps 2000 ms spanning both
     * clips, with a wider 300 ms margin.
     */
    @Test
    public void gifAndMultipleTrimCoverTheRange() throws Exception {
        File gif = new File(tmp.getRoot(), "a.gif");
        export(VideoToGiftActivity.class, gif, 0f, 0.5f, video("a.mp4", 2));
        assertEquals("gif", probeText(gif, "stream=codec_name"));
        assertEquals(1000, probe(gif, "format=duration"), 250);
        File joined = new File(tmp.getRoot(), "joined.mp4");
        export(MultipleTrimActivity.class, joined, 0.25f, 0.75f, video("b.mp4", 2), video("c.mp4", 2));
        assertEquals(2000, probe(joined, "format=duration"), 300);
    }

    @Test
    public void aTileOfAnHourShowsItsSixtyMinutes() {
        // Minutes are not carried into hours: 3599000 ms is 59 minutes 59 seconds, and 3600000 ms
        // shows as 60:00.
        assertEquals("59:59", MediaViewHolder.formatDuration(3599000L));
        assertEquals("60:00", MediaViewHolder.formatDuration(3600000L));
    }

    /** Taps the main screen's tile and, in its picker, the newest video; gives the screen it opens. */
    private static Intent pickFirst(MainActivity main, int tile) throws Exception {
        ShellJobsTest.forgetLastClick(); // a tap guard shared by every test
        main.findViewById(tile).performClick();
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.media_recycler);
        // The second grid child is tapped, so the wait needs more than one child laid out.
        waitFor(() -> grid != null && grid.getChildCount() > 1);
        ShellJobsTest.forgetLastClick();
        grid.getChildAt(1).findViewById(R.id.media_img).performClick();
        // The intent is returned without being built, so the caller picks the screen class to
        // build from it.
        return shadowOf(picker).getNextStartedActivity();
    }

    /** Starts the screen on the given sources, picks [from, to] of the timeline and exports. */
    private TrimActivity export(Class<? extends TrimActivity> screenClass, File out, float from, float to, File... sources) throws Exception {
        // The total given to the screen is the sum of the sources' probed lengths in ms; two 2
        // second clips give about 4000.
        long total = 0;
        for (File source : sources) total += probe(source, "format=duration");
        // setClass points the intent from getTrimIntent at the screen class under test.
        Intent intent = TrimActivity.getTrimIntent(app, new ArrayList<>(Arrays.asList(paths(sources))), out.getPath(), total)
                .setClass(app, screenClass);
        TrimActivity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        // Dragging waits until there is one duration per source and the bar has a drawn range.
        waitFor(() -> screen.mDurationList.size() == sources.length && screen.mVideoTrimView.getMaxRange() > 0);
        drag(screen, from, to);
        screen.findViewById(R.id.rl_exprot).performClick();
        waitFor(() -> screen.isSaveSuccessful);
        return screen;
    }

    /** Drags the trim bar's handles, as a finger on the screen, to [from, to] of the timeline. */
    private static void drag(TrimActivity screen, float from, float to) throws Exception {
        // The track sits 30 dp in from each side of the bar, so its length is the width minus 2 ×
        // 30 dp. Each handle is touched half of a 16 dp handle outside the track. The left one is
        // then swiped right by length × from and the right one left by length × (1 − to). With a
        // 900 px track, from 0.25 moves the left handle 225 px.
        VideoTrimView range = screen.mVideoTrimView;
        int pad = FfmpegUtil.dp2px(screen, 30);
        int handle = FfmpegUtil.dp2px(screen, 16);
        int length = range.getWidth() - 2 * pad;
        int[] at = new int[2];
        range.getLocationInWindow(at);
        float y = at[1] + range.getHeight() / 2f;
        swipe(screen, at[0] + pad - handle / 2f, y, length * from);
        swipe(screen, at[0] + range.getWidth() - pad + handle / 2f, y, -length * (1 - to));
    }

    /**
     * A swipe is one ACTION_DOWN, five ACTION_MOVE events each a fifth of dx further at 20 ms
     * steps, and an ACTION_UP at the full dx 120 ms after the down. The looper then runs 100 ms so
     * the view handles what the gesture posted.
     */
    public static void swipe(Activity screen, float x, float y, float dx) throws Exception {
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 5, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Relative names go into the temporary folder, while the File overload accepts any location,
     * such as the public Movies folder.
     */
    private File video(String name, int seconds) throws Exception {
        return video(new File(tmp.getRoot(), name), seconds);
    }

    private static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        // Makes a 640×480 test pattern at 10 frames per second with a sine tone, cut to the given
        // seconds and encoded as H.264 with AAC. -shortest ends the file with the shorter stream.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=640x480:rate=10", "-f", "lavfi", "-i", "sine",
                "-t", String.valueOf(seconds), "-c:v", "libx264", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    private static String[] paths(File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) paths[i] = files[i].getPath();
        return paths;
    }

    static long probe(File file, String entry) throws Exception {
        // ffprobe prints seconds as text. The first line is parsed and scaled to whole
        // milliseconds, so "2.000000" gives 2000 and anything below a millisecond is cut off.
        return (long) (Double.parseDouble(probeText(file, entry).split("\n")[0]) * 1000);
    }

    static String probeText(File file, String entry) throws Exception {
        // csv=p=0 prints only the values, comma separated, one line per section, which is why
        // callers split on newlines or compare with "480,360".
        return run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "csv=p=0", file.getPath()).trim();
    }

    private static String run(String... cmd) throws Exception {
        // stderr is merged into stdout and all output is read before waitFor, so the child cannot
        // stall on a full pipe. A non-zero exit fails the test with the collected output as the
        // message.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder text = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = in.readLine()) != null; ) text.append(line).append('\n');
        }
        assertEquals(text.toString(), 0, p.waitFor());
        return text.toString();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of 100 ms looper time plus a 100 ms real sleep, about 30 seconds.
        // The looper lets main-thread work run, and the sleep gives background threads time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The final check fails the test when the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }
}
