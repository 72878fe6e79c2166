/*
 * Carries everything one preview render needs, fixed at construction, plus three mutable fields:
 * listener, cancelled and completed.
 */
package loaders;

import java.lang.ref.WeakReference;
import java.util.List;

import startup.StartupTask;

import com.google.android.play.core.assetpacks.AssetPackManager;

import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.model.AvatarPart;
import ru.quavilio.jalvevia.model.PackInfo;

/**
 * One maker-preview render: TargetTask 24 draws the parts on a worker, PayloadTask 13 shows the result. While no
 * listener is attached the result is only marked completed.
 */
public final class AvatarRenderTask {
    /**
     * The context, view and asset-pack manager are held weakly, so the task does not keep a closed
     * screen alive. Each get() can return null and must be checked.
     */
    public final WeakReference contextRef;
    public final WeakReference imageViewRef;
    public final WeakReference<AssetPackManager> packSourceRef;
    public final PackInfo packInfo;
    /**
     * The list is stored by reference, not copied, so later changes by its owner are seen through
     * this field.
     */
    public final List<AvatarPart> parts;
    public final int width;
    public final int height;
    public final int orientation;
    public final StartupTask mainThread;
    /**
     * Public and mutable, so a receiver can be attached or replaced after the task is built; it
     * starts null.
     */
    public ScreenController listener;
    public boolean cancelled;
    public boolean completed;

    public AvatarRenderTask(WeakReference contextRef, WeakReference imageViewRef, WeakReference<AssetPackManager> packSourceRef, PackInfo packInfo, List<AvatarPart> parts, int width, int height, int orientation, StartupTask mainThread) {
        this.contextRef = contextRef;
        this.imageViewRef = imageViewRef;
        this.packSourceRef = packSourceRef;
        this.packInfo = packInfo;
        this.parts = parts;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.mainThread = mainThread;
    }
}
