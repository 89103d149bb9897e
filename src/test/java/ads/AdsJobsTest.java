/*
 * Checks the ad gates when there is no ad to show. A feature placed behind an interstitial still
 * runs its callback. A reward request reports result 0. The merge screen's banner slot registers
 * itself to wait for an admob banner. The first and last tests install ActivityTracker and call
 * AdManager.initAds on the Robolectric application before they act.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.prisario.adv.AdRequest2;
import com.prisario.adv.AdRequestListener;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.ringtone.activity.AudioMergeActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import app.log.ActivityTracker;
import app.ringtone.util.AdManager;
import audio.editor.ringtonecutter.ringtonemaker.R;

/** The ads the code gates on, with an ad network that never fills. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    @Test
    public void featureRunsOnWhenNoInterstitialIsThere() {
        Application application = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().install(application);
        AdManager.initAds(application);
        // Idling the main looper runs whatever initAds posted before the first
        // showFeaturesInterstitial call.
        ShadowLooper.idleMainLooper();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        // The callback is passed twice and must run both times, so a second request with no
        // interstitial is not held back either.
        AdManager.showFeaturesInterstitial(activity, runs::incrementAndGet);
        AdManager.showFeaturesInterstitial(activity, runs::incrementAndGet);
        assertEquals(2, runs.get());
    }

    @Test
    public void rewardWithoutAnAdReportsNoneShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // It starts at -1 so the assert can tell a reported 0 from no report at all.
        int[] result = {-1};
        AdRequest2 request = new AdRequest2(activity);
        request.setListener(new AdRequestListener() {
            @Override
            public void onAdStart() {
            }

            @Override
            public void onAdResult(int code) {
                result[0] = code;
            }
        });
        // No looper idling follows this call, so the listener must receive its result inside
        // showAd for the assert to pass.
        com.prisario.adv.AdManager.getInstance().showAd(request);
        assertEquals(0, result[0]);
    }

    @Test
    public void theMergeScreensBannerSlotWaitsForABanner() {
        Application application = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().install(application);
        ActivityTracker.getInstance().setStarted(true);
        AdManager.initAds(application);
        AudioMergeActivity2 merge = Robolectric.buildActivity(AudioMergeActivity2.class).setup().visible().get();
        View slot = merge.findViewById(R.id.main_adv_banner_layout);
        assertTrue(slot instanceof BannerAdsContainer);
        // The controller is asked whether this exact container instance is listening under the
        // "ADMOB_BANNER" key.
        assertTrue(com.prisario.adv.AdManager.getInstance().getAdController().hasListener("ADMOB_BANNER", (BannerAdsContainer) slot));
    }
}
