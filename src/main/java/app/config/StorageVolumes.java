package app.config;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import java.io.File;

/**
 * The media store volume that holds a path: "external_primary" for the primary storage, the
 * volume's own name for another one.
 */
public final class StorageVolumes {
    public static String getVolumeName(Context context, String path) {
        if (Build.VERSION.SDK_INT >= 30) {
            StorageVolume volume = context.getSystemService(StorageManager.class).getStorageVolume(new File(path));
            if (volume != null && volume.getMediaStoreVolumeName() != null) {
                return volume.getMediaStoreVolumeName();
            }
        }
        return MediaStore.VOLUME_EXTERNAL;
    }
}
