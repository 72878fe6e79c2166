/*
 * An LruCache whose limit is counted in bytes, because sizeOf reports each bitmap's byte count.
 */
package cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails by name, sized by their byte count (an eighth of the heap).
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache() {
        // A 256 MB heap gives a 32 MB limit; the least recently used entries are evicted beyond
        // it.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
