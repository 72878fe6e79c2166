/*
 * Describes one drawable load: a weakly held target view, the resource id in source, the decode
 * size and the main-thread handle. Only cancelled can change after construction.
 */
package loaders;

import java.lang.ref.WeakReference;

import startup.StartupTask;

/**
 * A drawable resource decoded at a size (TargetTask 26) and set on a view (PayloadTask 15).
 */
public final class ImageLoadTask {
    public final WeakReference imageViewRef;
    public final int source;
    public final int width;
    public final int height;
    public final StartupTask mainThread;
    public boolean cancelled;

    public ImageLoadTask(WeakReference imageViewRef, int source, int width, int height, StartupTask mainThread) {
        this.imageViewRef = imageViewRef;
        this.source = source;
        this.width = width;
        this.height = height;
        this.mainThread = mainThread;
    }
}
