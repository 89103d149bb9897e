package app.util;

import util.throwable.ThrowableSuppressor;

/**
 * Android provides Throwable.addSuppressed only from API 19, so lower levels use the superclass
 * version.
 */
public class SuppressAwareThrowableHandler extends ThrowableSuppressor {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Integer num = SdkVersion.sdkInt;
        // Use the platform call unless the SDK level is known to be below 19
        if (num == null || num.intValue() >= 19) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
