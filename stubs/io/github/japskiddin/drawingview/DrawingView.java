/* Stand-in for io.github.japskiddin:drawingview's DrawingView (the library is not served on Maven
 * Central): draws touch strokes over a background bitmap, at the bitmap's own resolution, with the
 * brush size and colour of its BrushSettings; brush 4 erases strokes; undo/redo of whole strokes;
 * a zoom mode in which touches pan and pinch the view instead of drawing; clear and export. */
package io.github.japskiddin.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

import io.github.japskiddin.drawingview.brushes.BrushSettings;

public class DrawingView extends View {
    private static final int ERASER = 4;
    private final BrushSettings brushSettings = new BrushSettings();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix viewMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap background;
    private Bitmap drawing;
    private Canvas drawingCanvas;
    private ArrayList<Bitmap> undoStack;
    private ArrayList<Bitmap> redoStack;
    private boolean zoomMode;
    private float zoom = 1f, panX, panY, lastX, lastY;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1f, zoom * detector.getScaleFactor());
                invalidate();
                return true;
            }
        });
    }

    public void setUndoAndRedoEnable(boolean enabled) {
        undoStack = enabled ? new ArrayList<>() : null;
        redoStack = enabled ? new ArrayList<>() : null;
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public void setBackgroundImage(Bitmap bitmap) {
        background = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        clear();
    }

    /** Drops every stroke and the undo history. */
    public void clear() {
        if (undoStack != null) {
            undoStack.clear();
            redoStack.clear();
        }
        if (background != null) {
            drawing = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(drawing);
        }
        invalidate();
    }

    public boolean undo() {
        if (undoStack == null) {
            throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
        }
        return swap(undoStack, redoStack);
    }

    public boolean redo() {
        if (redoStack == null) {
            throw new IllegalStateException("Redo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
        }
        return swap(redoStack, undoStack);
    }

    private boolean swap(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return false;
        }
        to.add(drawing);
        drawing = from.remove(from.size() - 1);
        drawingCanvas = new Canvas(drawing);
        invalidate();
        return true;
    }

    public boolean isInZoomMode() {
        return zoomMode;
    }

    public void enterZoomMode() {
        zoomMode = true;
    }

    public void exitZoomMode() {
        zoomMode = false;
    }

    public void resetZoom() {
        zoom = 1f;
        panX = 0;
        panY = 0;
        invalidate();
    }

    /** The background with the strokes drawn over it, at the background's size. */
    public Bitmap exportDrawing() {
        if (background == null) {
            return null;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(drawing, 0, 0, null);
        return result;
    }

    /** Fits the background into the view, then applies the zoom and pan. */
    private Matrix updateViewMatrix() {
        float scale = Math.min(getWidth() / (float) background.getWidth(), getHeight() / (float) background.getHeight());
        viewMatrix.setScale(scale, scale);
        viewMatrix.postTranslate((getWidth() - background.getWidth() * scale) / 2f, (getHeight() - background.getHeight() * scale) / 2f);
        viewMatrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        viewMatrix.postTranslate(panX, panY);
        return viewMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, updateViewMatrix(), null);
            canvas.drawBitmap(drawing, viewMatrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (background == null) {
            return false;
        }
        if (zoomMode) {
            scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                panX += event.getX() - lastX;
                panY += event.getY() - lastY;
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
        Matrix toBitmap = new Matrix();
        updateViewMatrix().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (undoStack != null) {
                    undoStack.add(drawing.copy(Bitmap.Config.ARGB_8888, true));
                    redoStack.clear();
                }
                // The width is given in view pixels and drawn at the bitmap's scale.
                paint.setStrokeWidth((4 + brushSettings.getSelectedBrushSize() * 76) / viewMatrix.mapRadius(1f));
                paint.setColor(brushSettings.getColor());
                // Every other brush gets this same round solid stroke; the library draws its
                // calligraphy, air-brush and marker brushes each in its own style.
                paint.setXfermode(brushSettings.getSelectedBrush() == ERASER ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                drawingCanvas.drawPoint(point[0], point[1], paint);
                break;
            case MotionEvent.ACTION_MOVE:
                drawingCanvas.drawLine(lastX, lastY, point[0], point[1], paint);
                break;
            default:
                break;
        }
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }
}
