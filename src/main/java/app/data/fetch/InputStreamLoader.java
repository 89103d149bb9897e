/*
 * Wraps an InputStream in a GiftQuery that shares the given ByteArrayPool and returns it as a
 * DataRewinder; getDataClass reports InputStream so this factory is chosen for that type.
 */
package app.data.fetch;

import pool.ByteArrayPool;
import stream.GiftQuery;

import java.io.InputStream;

// 输入流加载器
public final class InputStreamLoader implements StreamLoaderFactory {

    private final ByteArrayPool byteArrayPool;

    public InputStreamLoader(ByteArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public final DataRewinder buildLoader(Object obj) {
        return new GiftQuery((InputStream) obj, byteArrayPool);
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }
}
