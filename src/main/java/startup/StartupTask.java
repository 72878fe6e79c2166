/*
 * Posts each task through a new main-looper Handler, so it runs later on the main thread,
 * whichever thread calls post.
 */
package startup;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands results back to the main thread: the image loaders post their bitmaps through it.
 */
public final class StartupTask {
    public StartupTask(int kind) {
    }

    public void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
