/*
 * Pans the view by targetX, targetY over 300 ms with a cubic ease-out, reposting itself on the
 * view's handler for each frame, then pans once more to recentre the image.
 */
package app.editor;

import android.graphics.RectF;

import ru.quavilio.jalvevia.customviews.ImageViewTouch;

public final class ZoomAnimator implements Runnable {
    public final double duration;
    public final long startTime;
    public final double targetX;
    public final double targetY;
    public final ImageViewTouchBase view;
    public double currentX;
    public double currentY;

    public ZoomAnimator(ImageViewTouch view, long startTime, double targetX, double targetY) {
        this.view = view;
        this.duration = 300;
        this.startTime = startTime;
        this.targetX = targetX;
        this.targetY = targetY;
        this.currentX = 0;
        this.currentY = 0;
    }

    @Override
    public final void run() {
        double now = System.currentTimeMillis();
        // Elapsed time is capped at duration, so the last frame reaches exactly the full target
        // and ends the loop.
        double currentMs = Math.min(duration, now - startTime);

        // cubic ease-out of the offset travelled so far
        double progressX = currentMs / duration - 1.0;
        // At 150 ms the progress is -0.5, its cube is -0.125, and the eased offset is 0.875 of
        // targetX.
        double easedX = (progressX * progressX * progressX + 1.0) * targetX + 0.0;
        double progressY = currentMs / duration - 1.0;
        double easedY = (progressY * progressY * progressY + 1.0) * targetY + 0.0;

        // Only the change since the previous frame is panned, so the steps add up to the eased
        // total.
        view.panBy(easedX - currentX, easedY - currentY);

        currentX = easedX;
        currentY = easedY;

        if (currentMs < duration) {
            view.handler.post(this);
        } else {
            RectF centerRect = view.getCenter(view.suppMatrix);
            if (centerRect.left != 0 || centerRect.top != 0) {
                view.panBy(centerRect.left, centerRect.top);
            }
        }
    }
}
