/*
 * Keeps two matrices and draws through their product. The base matrix is recomputed from the
 * bitmap and view sizes whenever the bitmap, the display type or the layout changes, and the first
 * two of those also reset the supplementary matrix to identity. Zoom and pan only post onto the
 * supplementary matrix, then getCenter corrects it so the bitmap stays centred or edge-aligned.
 * Every change ends with setImageMatrix, which works because the constructor sets the MATRIX scale
 * type.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its bitmap through a base matrix (the fit to the view, by FitMode) and
 * a supplementary matrix (the user's zoom and pan).
 */
public class ImageViewTouchBase extends AppCompatImageView {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Matrix baseMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    public Bitmap bitmap;
    public FitMode displayType = FitMode.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // Reset before recomputing so a new bitmap starts at the fitted size, not at the previous
        // zoom.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    public void setDisplayType(FitMode type) {
        displayType = type;
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a size change moves the fit, so an unchanged layout keeps the current matrices.
        if (changed) {
            updateBaseMatrix();
        }
    }

    /** Fits the bitmap into the view by the display type, centred. */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        float w = getWidth(), h = getHeight();
        // Before the first layout the width and height are 0, so the base stays identity until
        // onLayout recomputes it.
        if (bitmap != null && w > 0 && h > 0) {
            // Example: a 2000x500 bitmap in a 1000x500 view gives min(0.5, 1) = 0.5, then a
            // translate of (0, 125) centres it vertically.
            float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
            // FIT_IF_BIGGER never enlarges: a 500x250 bitmap in that same view would compute 2 and
            // be kept at 1.
            if (displayType == FitMode.NONE || (displayType == FitMode.FIT_IF_BIGGER && scale > 1f)) {
                scale = 1f;
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** Maps bitmap pixels to the view: the base matrix, then the user's zoom and pan. */
    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        return m;
    }

    /** Where the bitmap lies in the view now, as a new rect. */
    public RectF getBitmapRect() {
        // With no bitmap the result is an all-zero rect.
        if (bitmap == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the supplementary scale, so 1 means the fitted size; this holds while that
        // matrix carries only scale and translation.
        return values[Matrix.MSCALE_X];
    }

    public float getMaxScale() {
        return 4f;
    }

    public float getMinScale() {
        return 1f;
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        // Example: from scale 2, a request of 6 is capped at 4 and posted as a factor of 2 about
        // the given point.
        scale = Math.min(scale, getMaxScale());
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        // Scaling about the pinch point can leave a gap or an off-centre image, so the correction
        // is posted on top.
        RectF center = getCenter(suppMatrix);
        suppMatrix.postTranslate(center.left, center.top);
        setImageMatrix(getImageViewMatrix());
    }

    public void panBy(double dx, double dy) {
        // Deltas are applied raw, then the same correction pulls back any overshoot, so panning
        // past an edge stops at it.
        suppMatrix.postTranslate((float) dx, (float) dy);
        RectF center = getCenter(suppMatrix);
        suppMatrix.postTranslate(center.left, center.top);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * The shift (in left and top) that keeps the bitmap centred where it is smaller than the view,
     * and its edges on the view's edges where it is larger.
     */
    public RectF getCenter(Matrix supp) {
        RectF out = new RectF();
        if (bitmap == null) {
            return out;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(supp);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);
        out.left = shift(rect.left, rect.right, getWidth());
        out.top = shift(rect.top, rect.bottom, getHeight());
        return out;
    }

    private static float shift(float start, float end, int size) {
        // Example for a 1000 px view: span 100..700 is smaller and shifts by 100 to 200..800; span
        // 50..1550 shifts by -50; -600..900 shifts by 100; -200..1300 needs 0.
        if (end - start < size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0f;
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onZoomAnimationCompleted() {
    }
}
