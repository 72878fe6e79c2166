package com.google.android.gms.internal.ads;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import startup.StartupTask;

import cache.BitmapLruCache;
import ru.quavilio.jalvevia.model.PackInfo;

/**
 * A part thumbnail request (k_2 25 loads it, p_2 14 shows it): a full-frame flag, cancelled,
 * the part's file name, the size, the main-thread executor, the view, the pack, the cache and
 * the asset-pack manager.
 */
public final class PartThumbnailTask {
    public boolean a;
    public boolean b;
    public String c;
    public int d;
    public int e;
    public final StartupTask g;
    public WeakReference h;
    public PackInfo i;
    public BitmapLruCache j;
    public WeakReference k;

    public PartThumbnailTask(Executor background, StartupTask mainThread) {
        this.g = mainThread;
    }
}
