/*
 * Holds the drawing state (bitmap, srcRect, dstRect and angle) in public fields that callers fill
 * before the view is redrawn. onDraw measures dstRect's turned bounding box and derives a scale so
 * that box fits the view. It then scales and rotates the canvas about dstRect's centre and draws.
 * getImageNewRect applies the same rotation to imageBounds.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rotate tool's preview: draws bitmap's srcRect into dstRect turned by angle degrees about its
 * centre, scaled down so the turned image stays inside the view.
 */
public class RotateImageView extends View {
    public Bitmap bitmap;
    public final Rect srcRect = new Rect();
    public RectF dstRect = new RectF();
    /** The bitmap's bounds; getImageNewRect turns them by the angle. */
    public final RectF imageBounds = new RectF();
    public int angle;
    public float scale = 1f;
    public boolean flipped;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        invalidate();
    }

    public int getRotateAngle() {
        return angle;
    }

    /** Turns imageBounds in place by the angle about their centre, and returns them. */
    public RectF getImageNewRect() {
        Matrix m = new Matrix();
        m.postRotate(angle, imageBounds.centerX(), imageBounds.centerY());
        // Overwrites imageBounds with the turned bounding box, so a later call starts from the
        // already turned box.
        m.mapRect(imageBounds);
        return imageBounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a bitmap and a non-empty target are set, and scale keeps its last
        // value meanwhile.
        if (bitmap == null || dstRect.isEmpty()) {
            return;
        }
        RectF turned = new RectF(dstRect);
        Matrix m = new Matrix();
        m.postRotate(angle, dstRect.centerX(), dstRect.centerY());
        m.mapRect(turned);
        // The scale only shrinks and never enlarges. For example, a 90-degree turn of a 400 by 200
        // dstRect needs 200 by 400, so in a 400 by 300 view the scale is 0.75.
        scale = Math.min(1f, Math.min(getWidth() / turned.width(), getHeight() / turned.height()));
        canvas.save();
        canvas.scale(scale, scale, dstRect.centerX(), dstRect.centerY());
        canvas.rotate(angle, dstRect.centerX(), dstRect.centerY());
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        canvas.restore();
    }
}
