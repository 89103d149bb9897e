/*
 * Wraps a ParcelFileDescriptor in a ParcelFileDescriptorFetcher and reports ParcelFileDescriptor
 * as the data class it handles.
 */
package app.data.fetch;

import android.os.ParcelFileDescriptor;

// 获取设备文件描述
public final class ParcelFileDescriptorLoader implements StreamLoaderFactory {

    @Override
    public final DataRewinder buildLoader(Object obj) {
        return new ParcelFileDescriptorFetcher((ParcelFileDescriptor) obj);
    }

    @Override
    public final Class getDataClass() {
        return ParcelFileDescriptor.class;
    }
}
