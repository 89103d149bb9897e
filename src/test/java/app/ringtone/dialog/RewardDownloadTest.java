package app.ringtone.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static online.OnlineDownloadTest.await;

import androidx.fragment.app.FragmentActivity;

import com.prisario.ringtone.activity.OnlineMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log.ActivityTracker;

/** "Most Download" is unlocked by the reward ad: a reward starts the download, anything else offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class RewardDownloadTest {
    @Test
    public void aRewardStartsTheDownloadElseUnlockingFails() throws Exception {
        ActivityTracker.getInstance().install(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
        boolean[] started = {false};
        RewardDownloadDialog dialog = new RewardDownloadDialog();
        dialog.setCallback(new DownloadListener() {
            @Override
            public void startDownload() {
                started[0] = true;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), null);
        activity.getSupportFragmentManager().executePendingTransactions();
        new RewardAdCallback(dialog).onAdResult(2);
        assertTrue(started[0]);

        started[0] = false;
        RewardDownloadDialog unrewarded = new RewardDownloadDialog();
        unrewarded.show(activity.getSupportFragmentManager(), null);
        activity.getSupportFragmentManager().executePendingTransactions();
        new RewardAdCallback(unrewarded).onAdResult(0);
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UnlockFailDialog));
        assertFalse(started[0]);
    }
}
