package app.util;

import android.os.Build;

/**
 * The device's SDK level.
 */
public final class SdkVersion {
    public static final Integer sdkInt = Build.VERSION.SDK_INT;
}
