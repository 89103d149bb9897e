/*
 * Shows RewardDownloadDialog twice on an OnlineMusicActivity and hands each a RewardAdCallback
 * result directly, with no ad involved. Result 2 must reach the listener's startDownload. Result 0
 * must not, and must instead leave an UnlockFailDialog in the fragment manager. The content server
 * that OnlineMusicTest.serve started is stopped at the end.
 */
package app.ringtone.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.ShellJobsTest.await;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.prisario.ringtone.activity.OnlineMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import contentserver.ContentServer;
import online.OnlineMusicTest;

/** "Most Download" is unlocked by the reward ad: a reward starts the download, anything else offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class RewardDownloadTest {
    @Test
    public void aRewardStartsTheDownloadElseUnlockingFails() throws Exception {
        // The host screen checks the catalogue: it goes to the content server's stand-in.
        ContentServer server = OnlineMusicTest.serve();
        FragmentActivity activity = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        boolean[] started = {false};
        DownloadListener listener = new DownloadListener() {
            @Override
            public void startDownload() {
                started[0] = true;
            }
        };
        RewardDownloadDialog dialog = new RewardDownloadDialog();
        dialog.setCallback(listener);
        dialog.show(activity.getSupportFragmentManager(), null);
        // Running the pending transactions attaches the dialog before the callback acts on it.
        activity.getSupportFragmentManager().executePendingTransactions();
        new RewardAdCallback(dialog).onAdResult(2);
        assertTrue(started[0]);

        // The flag is reset and a fresh dialog shares the same listener, so any call from the
        // second round would show up.
        started[0] = false;
        RewardDownloadDialog unrewarded = new RewardDownloadDialog();
        unrewarded.setCallback(listener);
        unrewarded.show(activity.getSupportFragmentManager(), null);
        activity.getSupportFragmentManager().executePendingTransactions();
        new RewardAdCallback(unrewarded).onAdResult(0);
        // The main looper advances 100 ms first, then await polls until an UnlockFailDialog is
        // among the fragments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UnlockFailDialog));
        assertFalse(started[0]);
        OnlineMusicTest.stop(server);
    }
}
