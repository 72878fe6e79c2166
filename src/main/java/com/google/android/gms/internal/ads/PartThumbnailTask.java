/*
 * Holds one thumbnail request as public mutable fields that are filled in after construction. Only
 * mainThread is fixed by the constructor.
 */
package com.google.android.gms.internal.ads;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import startup.StartupTask;

import cache.BitmapLruCache;
import ru.quavilio.jalvevia.model.PackInfo;

/**
 * A part thumbnail request (TargetTask 25 loads it, PayloadTask 14 shows it): a full-frame flag, cancelled,
 * the part's file name, the size, the main-thread executor, the view, the pack, the cache and
 * the asset-pack manager.
 */
public final class PartThumbnailTask {
    public boolean isDefault;
    public boolean cancelled;
    public String path;
    public int width;
    public int height;
    public final StartupTask mainThread;
    /**
     * Weak, so a pending request does not keep the view alive, and get() may return null once the
     * view is gone.
     */
    public WeakReference imageViewRef;
    public PackInfo packInfo;
    public BitmapLruCache cache;
    public WeakReference packSourceRef;

    public PartThumbnailTask(Executor background, StartupTask mainThread) {
        this.mainThread = mainThread;
    }
}
