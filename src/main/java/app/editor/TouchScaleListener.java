/*
 * Pinch handler for ImageViewTouch that zooms about the gesture's focus point when the view allows
 * scaling and clamps the result to the view's range; every event is reported as handled.
 */
package app.editor;

import android.view.ScaleGestureDetector;

import ru.quavilio.jalvevia.customviews.ImageViewTouch;

public final class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ImageViewTouch view;
    public boolean scaling = false;

    public TouchScaleListener(ImageViewTouch view) {
        this.view = view;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScale(android
     * .view.ScaleGestureDetector)
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        final float span = detector.getCurrentSpan() - detector.getPreviousSpan();
        final float targetScale = view.getScale() * detector.getScaleFactor();

        if (view.scaleEnabled) {
            // The first scale event only arms the listener.
            if (!scaling || span == 0) {
                if(!scaling) scaling = true;
                return true;
            }
            view.userScaled = true;
            float scale = targetScale;
            // With scale 2 and factor 1.1 the target is 2.2, kept when the maximum is 3; a target
            // of 0.5 with minimum 1 becomes 0.9, because the floor sits 0.1 below the minimum.
            scale = Math.min(view.getMaxScale(), Math.max(scale, view.getMinScale() - 0.1f));

            view.zoomTo(scale, detector.getFocusX(), detector.getFocusY());
            view.touchMode = 1;
            view.invalidate();
            return true;
        }
        return true;
    }

}
