/*
 * Feeds every touch to a ScaleGestureDetector and, when no pinch is under way, to a
 * GestureDetector whose scroll and fling handlers pan the image only while it is zoomed past 1.
 * Both handlers and onTouchEvent do nothing while scaleEnabled is off. When the finger lifts with
 * the scale below the minimum, animateZoomTo posts a ZoomAnimation on the base class's handler to
 * bring it back.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.editor.ImageViewTouchBase;
import app.editor.TouchScaleListener;
import app.editor.ZoomAnimation;
import app.editor.ZoomAnimator;

/** The editor's main image: pinch to zoom, drag and fling to pan while zoomed. */
public class ImageViewTouch extends ImageViewTouchBase {
    public boolean scaleEnabled = true;
    public boolean userScaled;
    public int touchMode;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Multi-finger moves and an unzoomed image are ignored, so a pinch never doubles
                // as a pan and a fitted image stays put.
                if (!scaleEnabled || e2.getPointerCount() > 1 || scaleDetector.isInProgress() || getScale() <= 1f) {
                    return false;
                }
                // GestureDetector reports the distance scrolled, which is opposite to the finger's
                // motion, hence the negated values.
                panBy(-dx, -dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (!scaleEnabled || e2.getPointerCount() > 1 || scaleDetector.isInProgress() || getScale() <= 1f) {
                    return false;
                }
                // The fling velocity, in pixels per second, is quartered before it is passed to
                // ZoomAnimator.
                handler.post(new ZoomAnimator(ImageViewTouch.this, System.currentTimeMillis(), vx / 4f, vy / 4f));
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scaleEnabled) {
            // Returning false lets touches fall through to views below while scaling is off.
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped mid-pinch, so scroll and fling never fire during a
        // two-finger gesture.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Snaps back after an over-pinch: a scale under getMinScale is zoomed to the minimum about
        // the view centre over 50 ms.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScale() < getMinScale()) {
            PointF center = getCenter();
            animateZoomTo(getMinScale(), center.x, center.y, 50f);
        }
        return true;
    }

    public PointF getCenter() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public void animateZoomTo(float scale, float centerX, float centerY, float durationMs) {
        float oldScale = getScale();
        // Passes the change in scale, not the target scale. For example, zooming from 1.5 to 1
        // passes a change of -0.5.
        handler.post(new ZoomAnimation(this, durationMs, System.currentTimeMillis(), scale - oldScale, oldScale,
                centerX, centerY));
    }
}
