package build;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;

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
        new MyTabLayout(new ContextThemeWrapper(app, R.style.AppTheme), null);
    }
}
