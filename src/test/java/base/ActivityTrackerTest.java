/*
 * Takes two activities through their lifecycle against the shared ActivityTracker and checks what
 * it reports. The newer activity is on top. isExiting is true after the first is destroyed and
 * false once the last is. finishAllActivities finishes the remaining one. A listener sees two
 * creations and ends on a destruction with a count of zero.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.log.ActivityTracker;
import app.prinolia.AppInstalledListener;
import app.log.AudioStateListener;
import app.log.LifecycleInfo;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    @Test
    public void countsActivitiesAndForgetsTheStartWhenTheLastOneGoes() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.install(app);
        // An earlier test's app wall left its receiver bound to that test's application.
        tracker.removeListener(AppInstalledListener.INSTANCE);
        ArrayList<int[]> events = new ArrayList<>();
        // Each event is kept as a pair of event type and activity count, so the last one and the
        // creations can be checked afterwards.
        AudioStateListener listener = info -> events.add(new int[]{info.getEventType(), info.getActivityCount()});
        tracker.addListener(listener);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), tracker.getTopActivity());
        // The tracker is marked started before any activity goes, which is the state isExiting is
        // checked against.
        tracker.setStarted(true);
        first.pause().stop().destroy();
        assertTrue(tracker.isExiting());
        tracker.finishAllActivities();
        assertTrue(second.get().isFinishing());
        // Destroying the last activity makes isExiting false again.
        second.pause().stop().destroy();
        assertFalse(tracker.isExiting());
        int[] last = events.get(events.size() - 1);
        assertEquals(ActivityTracker.EVENT_DESTROYED, last[0]);
        assertEquals(0, last[1]);
        assertEquals(2, events.stream().filter(e -> e[0] == ActivityTracker.EVENT_CREATED).count());
        // The listener is removed because the tracker is a singleton that later tests share.
        tracker.removeListener(listener);
    }
}
