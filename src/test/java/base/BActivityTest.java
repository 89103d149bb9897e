/*
 * Checks two BActivity paths with a minimal Screen. With the "bad" extra set, checkArguments
 * returns true, and after create alone the activity is finishing and no main_fragment_container
 * view exists. Without the extra, initView calls refreshData, and loadData's result reaches
 * onDataLoaded.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.ShellJobsTest.await;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.base.activity.BActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import audio.editor.ringtonecutter.ringtonemaker.R;

@RunWith(RobolectricTestRunner.class)
public class BActivityTest {
    /**
     * Uses activity_folder as its layout, starts a load from initView, always loads the fixed
     * string "loaded" and keeps whatever onDataLoaded receives.
     */
    public static class Screen extends BActivity {
        Object result;

        @Override
        protected boolean checkArguments(Bundle savedInstanceState) {
            return getIntent().getBooleanExtra("bad", false);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_folder;
        }

        @Override
        protected void initView(View rootView, Bundle savedInstanceState) {
            refreshData();
        }

        @Override
        protected Object loadData(Object requirement) {
            return "loaded";
        }

        @Override
        protected void onDataLoaded(Object requirement, Object result) {
            this.result = result;
        }
    }

    @Test
    public void badArgumentsFinishBeforeTheViewAndALoadReachesTheScreen() throws Exception {
        // Only create runs, so the checks see the state straight after creation.
        Screen bad = Robolectric.buildActivity(Screen.class, new Intent().putExtra("bad", true)).create().get();
        assertTrue(bad.isFinishing());
        // A null lookup shows no layout was inflated.
        assertNull(bad.findViewById(R.id.main_fragment_container));
        Screen good = Robolectric.buildActivity(Screen.class).setup().get();
        // Polled, because the result may reach onDataLoaded after setup returns.
        await(() -> good.result != null);
        assertEquals("loaded", good.result);
    }
}
