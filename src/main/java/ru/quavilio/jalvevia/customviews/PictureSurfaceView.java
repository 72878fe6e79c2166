/*
 * Stores one bitmap under the view's monitor and schedules a redraw on each change with
 * postInvalidate, which works from any thread. onDraw then letterboxes that bitmap into the view.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The filter preview: keeps the last bitmap it was given and draws it fitted and centred in its own
 * onDraw, over the surface. Filled from the render thread and from the UI thread, so every access
 * holds the view's lock.
 */
public class PictureSurfaceView extends SurfaceView {
    private Bitmap mBitmap;

    public PictureSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A SurfaceView skips onDraw by default; this turns it back on.
        setWillNotDraw(false);
    }

    public synchronized Bitmap getmBitmap() {
        return mBitmap;
    }

    public synchronized void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        postInvalidate();
    }

    /** Drops the bitmap and clears the view. */
    public synchronized void reset() {
        mBitmap = null;
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A null or recycled bitmap is not drawn, which leaves the view blank.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // The smaller ratio makes the whole bitmap fit. For example, a 200 by 100 bitmap in a
            // 100 by 100 view gets scale 0.5 and is drawn 100 by 50 with top 25.
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            float w = mBitmap.getWidth() * scale, h = mBitmap.getHeight() * scale;
            float left = (getWidth() - w) / 2f, top = (getHeight() - h) / 2f;
            canvas.drawBitmap(mBitmap, null, new RectF(left, top, left + w, top + h), null);
        }
    }
}
