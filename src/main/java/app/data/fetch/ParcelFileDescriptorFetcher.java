/*
 * Acts as a DataRewinder for a ParcelFileDescriptor: each rewind seeks the descriptor back to
 * offset zero through ParcelFileDescriptorRewinder and returns the same descriptor. close does
 * nothing, so the descriptor stays open.
 */
package app.data.fetch;

import android.os.ParcelFileDescriptor;

// 设备文件描述获取
public final class ParcelFileDescriptorFetcher implements DataRewinder {

    private final ParcelFileDescriptorRewinder rewinder;

    public ParcelFileDescriptorFetcher(ParcelFileDescriptor parcelFileDescriptor) {
        ParcelFileDescriptorRewinder rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        this.rewinder = rewinder;
    }

    @Override
    public final void close() {
    }

    @Override
    public final ParcelFileDescriptor rewind() {
        return this.rewinder.rewind();
    }
}
