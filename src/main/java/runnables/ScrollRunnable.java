/*
 * Drives held-arrow scrolling. Each run calls the owner's static smoothScroll and reposts itself
 * on the owner's handler, so it repeats about sixty times a second until removed.
 */
package runnables;

import ru.quavilio.jalvevia.customviews.ImageEditorFilter;
import ru.quavilio.jalvevia.customviews.ImageEditorStickers;

/**
 * Scrolls a tool's list one step and reposts itself a frame (16 ms) later while an arrow is held:
 * kind 17 for {@link ImageEditorStickers}, any other kind for {@link ImageEditorFilter}.
 */
public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public ScrollRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 17) {
            ImageEditorStickers stickers = (ImageEditorStickers) owner;
            ImageEditorStickers.smoothScroll(stickers);
            // Nothing here stops the loop: it ends when TouchListener removes the owner's
            // scrollRunnable as the finger lifts.
            stickers.handler.postDelayed(this, 16);
        } else {
            ImageEditorFilter filter = (ImageEditorFilter) owner;
            ImageEditorFilter.smoothScroll(filter);
            filter.handler.postDelayed(this, 16);
        }
    }
}
