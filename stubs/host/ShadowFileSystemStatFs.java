package host;

import android.os.Environment;
import android.os.StatFs;
import android.system.StructStatVfs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;

/**
 * Stand-in (host only) for the device's statvfs behind StatFs: the block size and the total, free
 * and available blocks of the file system that holds the path, read from it each time StatFs is
 * made or restat; a path that is not there is invalid, as on a device. The device's data
 * partition (/data, whose block size SQLite takes for its page size) is the file system that holds
 * the app's data. StatFs's own getters read these figures.
 */
@Implements(StatFs.class)
public class ShadowFileSystemStatFs {
    @Implementation
    protected static StructStatVfs doStat(String path) {
        try {
            File file = path.equals(Environment.getDataDirectory().getPath())
                    ? RuntimeEnvironment.getApplication().getDataDir() : new File(path);
            FileStore store = Files.getFileStore(file.toPath());
            long size = store.getBlockSize();
            // StatFs gives nothing of the file counts, the id, flags or name length.
            return new StructStatVfs(size, size, store.getTotalSpace() / size,
                    store.getUnallocatedSpace() / size, store.getUsableSpace() / size, 0, 0, 0, 0, 0, 0);
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid path: " + path, e);
        }
    }
}
