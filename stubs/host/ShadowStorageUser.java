package host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Stand-in (host only) for the device user's storage: its first external dir is the storage root,
 * as on a device (Environment.isExternalStorageManager reads it).
 */
@Implements(className = "android.os.Environment$UserEnvironment")
public class ShadowStorageUser extends ShadowEnvironment.ShadowUserEnvironment {
    @Implementation
    @Override
    protected File[] getExternalDirs() {
        return new File[]{Environment.getExternalStorageDirectory()};
    }
}
