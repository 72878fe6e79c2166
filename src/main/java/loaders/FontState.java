/*
 * Describes one font preview load. The weak target view, the asset name, the size and the
 * main-thread handle are fixed; only cancelled can change.
 */
package loaders;

import java.lang.ref.WeakReference;

import startup.StartupTask;

/**
 * A font-list preview load: TargetTask's last branch reads the asset imageName, PayloadTask's default shows it.
 */
public final class FontState {
    /**
     * Weak, so get() may return null once the view is gone.
     */
    public final WeakReference imageViewRef;
    public final String imageName;
    public final int width;
    public final int height;
    public final StartupTask mainThread;
    public boolean cancelled;

    public FontState(WeakReference imageViewRef, String imageName, int width, int height, StartupTask mainThread) {
        this.imageViewRef = imageViewRef;
        this.imageName = imageName;
        this.width = width;
        this.height = height;
        this.mainThread = mainThread;
    }
}
