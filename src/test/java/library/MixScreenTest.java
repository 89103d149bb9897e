/*
 * Tests the mix screen on a small w320dp-h470dp configuration with native graphics, so measured
 * sizes, locations and visible rectangles are real. openMix goes from the main screen's Mix tile
 * through the picker, picks a 4 s and a 3 s tone, opens AudioMixActivity from the picker's started
 * intent and waits for its player to be prepared. One test checks that the rows fit on screen and
 * that dragging the cursor thumb moves the player's position; the other sets a fade-in and checks
 * the primary player's volume along its ramp. The mix controller is kept in a field so tearDown
 * can wind it down after the library's own teardown.
 */
package library;

import static library.LibraryJobsTest.await;
import static library.LibraryJobsTest.rows;
import static library.LibraryJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ffmpegtrimlib.view.VideoToolsTest;
import com.prisario.ringtone.activity.AudioMixActivity;
import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import app.audio.AudioListenerManager;
import app.audio.AudioPlayer;
import app.media.MediaScanner;
import app.ringtone.dialog.FadeSettingDialog;
import audio.editor.ringtonecutter.ringtonemaker.R;
import start.ShellJobsTest;

/** The mix screen from the Mix tile, on a screen under 650 dp high, where its rows take 60 dp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h470dp")
public class MixScreenTest {
    private final LibraryJobsTest library = new LibraryJobsTest();
    /**
     * Null until openMix runs; tearDown only stops it when set.
     */
    private ActivityController<AudioMixActivity> mix;

    @Before
    public void setUp() throws Exception {
        library.setUp();
        // The click guard keeps its last tap across tests, so it is reset here for the first tile
        // click of each test.
        ShellJobsTest.forgetLastClick();
    }

    @After
    public void tearDown() {
        library.tearDown();
        // Pausing, stopping and destroying the mix screen ends its lifecycle before the next test
        // builds its own.
        if (mix != null) mix.pause().stop().destroy();
    }

    /** From the main screen, Mix with a 4 s and a 3 s tone picked; its player once prepared. */
    private AudioPlayer openMix() throws Exception {
        // The 4 s of the first tone sets the scale of the swipe checks below: each quarter of the
        // bars' width is about 1 s.
        library.tone("Music/a.mp3", 4);
        library.tone("Music/b.mp3", 3);
        MediaScanner.getInstance().scan();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing makes getNextStartedActivity return the picker the Mix tile starts, not
        // anything the main screen started during setup.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.item_mixer).performClick();
        library.shown = Robolectric.buildActivity(AudioSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AudioSelectActivity picker = library.shown.get();
        RecyclerView list = rows(picker, 2);
        tap(list, 0);
        tap(list, 1);
        // Both rows must be selected before Next, since the mix screen is opened with the two
        // picked tones.
        await(() -> AudioListenerManager.getInstance().getSelectedCount() == 2);
        picker.findViewById(R.id.next).performClick();
        // visible() attaches the window so the views get real locations and visible rectangles.
        mix = Robolectric.buildActivity(AudioMixActivity.class, shadowOf(picker).getNextStartedActivity()).setup().visible();
        // The player is read by reflection and is prepared asynchronously, hence the wait.
        AudioPlayer player = ReflectionHelpers.getField(mix.get(), "player");
        await(player::isPrepared);
        return player;
    }

    @Test
    public void bothTracksShowAndTheThumbUnderTheirBarsDragsThePreview() throws Exception {
        AudioPlayer player = openMix();
        // The second track's row shows whole, its volume button too.
        View volume = mix.get().findViewById(R.id.volume_view_short);
        Rect shown = new Rect();
        // A true result with a clipped height equal to the full height means the row is not cut
        // off by the 470 dp screen.
        assertTrue(volume.getGlobalVisibleRect(shown) && shown.height() == volume.getHeight());
        // The bottom row's Volume shows whole, its word on one line.
        TextView mixVolume = mix.get().findViewById(R.id.audio_editor_volume);
        assertTrue(mixVolume.getGlobalVisibleRect(shown) && shown.width() == mixVolume.getWidth() && shown.height() == mixVolume.getHeight());
        assertEquals(1, mixVolume.getLineCount());
        // The cursor's thumb is at the start, at the foot of the bars; half the width on is 2 s of 4.
        View bars = mix.get().findViewById(R.id.audioDragView);
        int[] at = new int[2];
        bars.getLocationInWindow(at);
        float radius = mix.get().getResources().getDimension(R.dimen.audio_mix_drag_view_circle_radius);
        // The swipe starts just inside the left padding and one radius above the bars' foot, on
        // the thumb's centre, and runs half the content width: with a 4 s tone that is 2000 ms,
        // checked within 200 ms.
        VideoToolsTest.swipe(mix.get(), at[0] + bars.getPaddingLeft() + 1, at[1] + bars.getHeight() - radius, (bars.getWidth() - bars.getPaddingLeft() - bars.getPaddingRight()) / 2f);
        assertEquals(2000, player.getPosition(), 200);
    }

    @Test
    public void aFadeInOfOneAndAHalfSecondsRampsTheVolumeOverThatTime() throws Exception {
        AudioPlayer player = openMix();
        // Fade: fifteen steps of 0.1 s on the fade-in, then OK.
        ShellJobsTest.forgetLastClick();
        mix.get().findViewById(R.id.audio_editor_fade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View fade = LibraryJobsTest.dialog(mix.get(), FadeSettingDialog.class).getView();
        for (int i = 0; i < 15; i++) {
            fade.findViewById(R.id.fade_in_add_iv).performClick();
        }
        fade.findViewById(R.id.dialog_button_ok).performClick();
        // Idling lets the dialog close and its fade settings reach the screen before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        // The cursor dragged a quarter of the way, about 1 s of 4, lies inside the 1.5 s fade-in.
        View bars = mix.get().findViewById(R.id.audioDragView);
        int[] at = new int[2];
        bars.getLocationInWindow(at);
        float radius = mix.get().getResources().getDimension(R.dimen.audio_mix_drag_view_circle_radius);
        // A quarter of the width is about 1000 ms; the accepted range of 200 to 1300 ms allows for
        // the swipe's inaccuracy while staying inside the 1500 ms fade-in.
        VideoToolsTest.swipe(mix.get(), at[0] + bars.getPaddingLeft() + 1, at[1] + bars.getHeight() - radius, (bars.getWidth() - bars.getPaddingLeft() - bars.getPaddingRight()) / 4f);
        int position = player.getPosition();
        assertTrue(position > 200 && position < 1300);
        MediaPlayer primary = ReflectionHelpers.getField(player, "primaryPlayer");
        ShadowMediaPlayer shadow = Shadow.extract(primary);
        // Inside the fade-in the volume rises in proportion to the position: at 1000 ms it is 1000
        // / 1500, about 0.67, checked within 0.02 on the primary player's left channel.
        assertEquals(position / 1500f, shadow.getLeftVolume(), 0.02f);
    }
}
