/*
 * Seeks a ParcelFileDescriptor back to its start with lseek to offset 0 and SEEK_SET, then returns
 * the same descriptor so it can be read again from the beginning.
 */
package app.data.fetch;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

final class ParcelFileDescriptorRewinder {
    private final ParcelFileDescriptor parcelFileDescriptor;

    ParcelFileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    final ParcelFileDescriptor rewind() {
        try {
            Os.lseek(parcelFileDescriptor.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
            return parcelFileDescriptor;
        } catch (ErrnoException e) {
            // An lseek failure, such as on a pipe or socket that cannot seek, is wrapped in an
            // IOException and thrown unchecked, because rewind declares no checked exceptions.
            throw sneakyThrow(new IOException(e));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
