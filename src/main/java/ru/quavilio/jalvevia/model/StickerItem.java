/*
 * init sizes and centres the bitmap, setting the matrix and helpBox to the same rectangle.
 * updatePos then moves both by the same step, so the frame keeps matching the drawn bitmap. draw
 * paints the bitmap through the matrix and, when the frame is enabled, the frame.
 */
package ru.quavilio.jalvevia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * One image sticker of the sticker tool: its bitmap, the matrix that places it on the sticker
 * view, and the frame drawn around the sticker being moved.
 */
public class StickerItem {
    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public final RectF helpBox = new RectF();
    private boolean drawHelpTool;
    private final Paint helpPaint = new Paint();

    public StickerItem(Context context) {
        helpPaint.setColor(Color.WHITE);
        helpPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels wide.
        helpPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Centres the bitmap on the parent at no more than half the parent's width.
     */
    public void init(Bitmap bitmap, View parentView) {
        this.bitmap = bitmap;
        // The width is half the parent's width unless the bitmap is narrower, and the height keeps
        // the bitmap's proportions. For example, a 400 by 200 bitmap on a 600-wide parent becomes
        // 300 by 150.
        int width = Math.min(bitmap.getWidth(), parentView.getWidth() >> 1);
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        float left = (parentView.getWidth() - width) / 2f;
        float top = (parentView.getHeight() - height) / 2f;
        helpBox.set(left, top, left + width, top + height);
        // The scale is applied before the translation, so the bitmap's origin lands on the box's
        // top-left corner.
        matrix.setScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        matrix.postTranslate(left, top);
        // A newly placed sticker starts with its frame shown.
        drawHelpTool = true;
    }

    public void setDrawHelpTool(boolean drawHelpTool) {
        this.drawHelpTool = drawHelpTool;
    }

    public void updatePos(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        helpBox.offset(dx, dy);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (drawHelpTool) {
            canvas.drawRect(helpBox, helpPaint);
        }
    }
}
