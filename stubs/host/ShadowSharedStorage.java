package host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Stand-in (host only) for the device's shared storage: mounted, as a phone's built-in storage is,
 * with its public dirs (Music, Download, Movies, ...) and the app's external files dirs on the same
 * volume as Environment.getExternalStorageDirectory().
 */
@Implements(Environment.class)
public class ShadowSharedStorage extends ShadowEnvironment {
    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File root = getExternalStorageDirectory();
        if (type == null) {
            return root;
        }
        File dir = new File(root, type);
        dir.mkdirs();
        return dir;
    }
}
