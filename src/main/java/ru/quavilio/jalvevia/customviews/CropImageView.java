/*
 * Keeps two rectangles in view coordinates: imageRect bounds the area and cropRect is the frame,
 * and setCropRect resets both together. On ACTION_DOWN, onTouchEvent decides whether the gesture
 * drags a corner or the whole frame. Each move then either offsets cropRect, clamped so it stays
 * inside imageRect, or passes the finger position to moveCorner, which rebuilds the frame from the
 * opposite, fixed corner. onDraw paints the dimmed surround, the outline and four square corner
 * handles. getCropRect returns a copy, so callers cannot move the live frame through it.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the main image: the image outside the frame is dimmed, the frame moves with
 * a drag inside it and is resized by its corners, always within imageRect. A positive aspectRatio
 * (width / height) holds while resizing; a negative one is a free crop.
 */
public class CropImageView extends View {
    /**
     * Side of the drawn corner squares. The touch zone around a corner reaches a full HANDLE each
     * way, and moveCorner keeps each side at least 2 * HANDLE = 48.
     */
    private static final float HANDLE = 24f;
    public float aspectRatio = -1f;
    public final RectF imageRect = new RectF();
    public final RectF cropRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the corner being dragged, numbered as findCorner numbers them. It is -1 while the
     * whole frame is dragged and between gestures.
     */
    private int corner = -1;
    /**
     * Previous touch point, so each move is applied as a step from the last event.
     */
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
    }

    /** The frame covers r, which is also the area it may move in. */
    public void setCropRect(RectF r) {
        imageRect.set(r);
        cropRect.set(r);
        invalidate();
    }

    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    public void setRatio(float ratio) {
        aspectRatio = ratio;
    }

    /** Scales rect about its centre by sx and sy. */
    public static void scaleRect(RectF rect, float sx, float sy) {
        // Half the growth on each axis goes to each side. For example, a 100-wide rect with sx 1.5
        // gets dx 25 and becomes 150 wide around the same centre.
        float dx = (rect.width() * sx - rect.width()) / 2f;
        float dy = (rect.height() * sy - rect.height()) / 2f;
        rect.set(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Four bands cover the view outside the frame: full-width bands above and below, then left
        // and right strips only across the frame's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, w, h, dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, dimPaint);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(cropRect, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        float[] xs = {cropRect.left, cropRect.right};
        float[] ys = {cropRect.top, cropRect.bottom};
        for (float x : xs) {
            for (float y : ys) {
                canvas.drawRect(x - HANDLE / 2, y - HANDLE / 2, x + HANDLE / 2, y + HANDLE / 2, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A corner hit takes priority over dragging the frame body. A touch outside both
                // returns false, so this view does not receive the rest of the gesture.
                corner = findCorner(x, y);
                if (corner < 0 && !cropRect.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner < 0) {
                    // Clamps the step so the frame stops at imageRect's edges. For example, with
                    // 10 pixels of room on the right, a move of 30 gives dx 10.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else {
                    moveCorner(x, y);
                }
                invalidate();
                break;
            // Up, cancel and any other action end the corner drag.
            default:
                corner = -1;
                break;
        }
        // Stored after every handled event, including the down, so the first move is measured from
        // the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    /** 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none. */
    private int findCorner(float x, float y) {
        // Corners are checked in order 0 to 3, and the first hit wins when touch zones overlap.
        for (int i = 0; i < 4; i++) {
            float cx = i % 2 == 0 ? cropRect.left : cropRect.right;
            float cy = i < 2 ? cropRect.top : cropRect.bottom;
            if (Math.abs(x - cx) <= HANDLE && Math.abs(y - cy) <= HANDLE) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(float x, float y) {
        // Even corners are on the left and corners 0 and 1 are on the top; the corner opposite the
        // dragged one stays fixed.
        boolean left = corner % 2 == 0, top = corner < 2;
        float fixedX = left ? cropRect.right : cropRect.left;
        float fixedY = top ? cropRect.bottom : cropRect.top;
        // Each side length is the finger's distance from the fixed side, capped by the room up to
        // imageRect's edge and then raised to at least 2 * HANDLE.
        float w = Math.max(HANDLE * 2, Math.min(Math.abs(x - fixedX), left ? fixedX - imageRect.left : imageRect.right - fixedX));
        float h = Math.max(HANDLE * 2, Math.min(Math.abs(y - fixedY), top ? fixedY - imageRect.top : imageRect.bottom - fixedY));
        // With a ratio set, whichever side is too long for the ratio shrinks to match. For
        // example, w 300, h 100 and ratio 1 give w 100.
        if (aspectRatio > 0) {
            if (w / h > aspectRatio) {
                w = h * aspectRatio;
            } else {
                h = w / aspectRatio;
            }
        }
        // Rebuilds the frame outward from the fixed corner, so dragging past that corner never
        // flips the frame; the moved corner stays on its own side.
        cropRect.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY, left ? fixedX : fixedX + w, top ? fixedY + h : fixedY);
    }
}
