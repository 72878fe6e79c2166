package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The filter preview: keeps the last bitmap it was given and draws it fitted and centred. Filled
 * from the render thread and from the UI thread, so every access holds the view's lock.
 */
public class PictureSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Bitmap mBitmap;

    public PictureSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public synchronized Bitmap getmBitmap() {
        return mBitmap;
    }

    public synchronized void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        draw();
    }

    /** Drops the bitmap and clears the surface. */
    public synchronized void reset() {
        mBitmap = null;
        draw();
    }

    private void draw() {
        SurfaceHolder holder = getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            float w = mBitmap.getWidth() * scale, h = mBitmap.getHeight() * scale;
            float left = (getWidth() - w) / 2f, top = (getHeight() - h) / 2f;
            canvas.drawBitmap(mBitmap, null, new RectF(left, top, left + w, top + h), null);
        }
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        draw();
    }

    @Override
    public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        draw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
