/*
 * Runs one thumbnail load. start decodes a bitmap on the calling thread and posts it through
 * mainThread. onBitmapReady then sets it on the target only if the view still exists, the bitmap
 * is not null and the load was not cancelled.
 */
package loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.activity.PayloadTask;

import com.google.android.play.core.assetpacks.AssetPackManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import startup.StartupTask;

import app.imaging.ImageUtils;
import cache.BitmapLruCache;
import ru.quavilio.jalvevia.model.GalleryItem;

/**
 * A thumbnail load. Mode 0: a gallery item (payload), rendered or read from its file, source the
 * asset-pack manager. Mode 1: a group-tab icon, source its asset path, payload the cache.
 */
public final class PickerState {
    public final int mode;
    public final StartupTask mainThread;
    public Object source;
    public WeakReference<ImageView> target;
    public int width;
    public int height;
    public Object payload;
    /**
     * Volatile, so a cancel set on another thread is seen by the thread running start.
     */
    public volatile boolean cancelled;

    public PickerState(Executor background, StartupTask mainThread, int mode) {
        this.mainThread = mainThread;
        this.mode = mode;
    }

    public void start() {
        ImageView view = target.get();
        // Returns early and posts nothing when the view was collected or the load is already
        // cancelled.
        if (view == null || cancelled) return;
        Context context = view.getContext();
        Bitmap bitmap = null;
        try {
            if (mode == 0) {
                GalleryItem item = (GalleryItem) payload;
                if (item.getType() == 0) {
                    // Type 0 is rendered from the avatar's parts; any other type is decoded from
                    // the file at getEditorPath.
                    bitmap = ImageUtils.renderAvatar(context, item.getAvatar().getParts(), item.getAvatar().getPackInfo(), width, height, 1,
                            (AssetPackManager) ((WeakReference) source).get());
                } else {
                    bitmap = ImageUtils.loadFileBitmap(width, height, item.getEditorPath());
                }
            } else {
                BitmapLruCache cache = (BitmapLruCache) payload;
                String path = (String) source;
                // Looks in the cache first, keyed by asset path. A miss loads the bitmap and
                // stores it, so the next request for that path skips decoding; a failed load is
                // not cached.
                bitmap = cache.get(path);
                if (bitmap == null) {
                    bitmap = ImageUtils.loadAssetBitmap(width, height, context, path);
                    if (bitmap != null) cache.put(path, bitmap);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Mode 0 posts PayloadTask 16 and mode 1 posts 17. cancelled is checked again here because
        // it may have been set during decoding.
        if (!cancelled) mainThread.post(new PayloadTask(this, mode == 0 ? 16 : 17, bitmap));
    }

    public void onBitmapReady(Bitmap bitmap) {
        ImageView view = target.get();
        if (view != null && bitmap != null && !cancelled) view.setImageBitmap(bitmap);
    }
}
