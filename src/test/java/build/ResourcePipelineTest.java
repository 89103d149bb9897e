package build;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.google.android.material.tabs.TabLayout;
import com.prisario.ringtone.view.MyTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import audio.editor.ringtonecutter.ringtonemaker.R;

/** The build's aapt step: the app's R, its linked resources and the libraries' ones reach the program. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void appResourcesAndLibraryThemesAreLinked() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Ringtone Maker", app.getString(R.string.app_name));
        // A Material view only builds under the Material theme that the library resources give AppTheme.
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        MyTabLayout tabs = new MyTabLayout(themed, null);
        tabs.addTab(tabs.newTab().setText("Audio"));
        assertEquals(1, tabs.getTabCount());
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
    }
}
