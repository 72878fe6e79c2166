/*
 * Draws one block of text centred at centerX, centerY, with textScale and textRotation applied
 * about that point, and moves that point when the text is dragged. Each setter changes the text
 * paint, the frame paint, the bubble drawable or the frame flag, then invalidates.
 * setBackgroundColor is overridden so it colours only the frame. drawText takes its own canvas and
 * placement, so the same text can be drawn outside onDraw.
 */
package ru.quavilio.jalvevia.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.editor.CropCallback;

/**
 * Custom view showing the text being added in image editor: centred lines of text, optionally
 * on a frame of its own colour and inside a speech bubble; the text is moved by dragging it
 */
public class TextStickerView extends View {

    public String text;
    /**
     * Centre of the text block in view pixels; drags move it in whole-pixel steps.
     */
    public int centerX;
    public int centerY;
    public float textScale = 1.0F;
    public float textRotation = 0.0F;
    public CropCallback callback;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable bubble;
    private boolean frameEnabled;
    private float lastX, lastY;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        framePaint.setColor(Color.WHITE);
        // Starts at 30 sp; setFontSize converts sp to pixels using the display metrics.
        setFontSize(30);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    public void refresh() {
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the colour of the text's frame, not of the view.
     */
    @Override
    public void setBackgroundColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    /** The size in sp. */
    public void setFontSize(int size) {
        // With a scaled density of 2, a size of 30 sp gives text 60 pixels high.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /** A bubble drawable to write the text in, or -1 for none. */
    public void setBubble(int bubbleRes) {
        // -1 marks no bubble, and any other value is loaded as a drawable resource.
        bubble = bubbleRes == -1 ? null : ContextCompat.getDrawable(getContext(), bubbleRes);
        invalidate();
    }

    public void setFrameEnabled(boolean frameEnabled) {
        this.frameEnabled = frameEnabled;
        invalidate();
    }

    /**
     * Draws the text centred on (x, y), turned by rotate degrees and scaled, on its frame, on its
     * bubble.
     */
    public void drawText(Canvas canvas, int x, int y, float scale, float rotate) {
        // Null or empty text draws nothing, and onTouchEvent then ignores touches too.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Splits on newlines; a trailing newline adds no empty last line, because split drops
        // trailing empty strings.
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Line height is descent minus the negative ascent, so the lines stack without gaps or
        // overlap.
        float lineHeight = metrics.descent - metrics.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        // Padding is a third of a line, and the block is centred vertically on y. For example, two
        // 30-pixel lines at y 100 start at top 70.
        float padding = lineHeight / 3;
        float top = y - lineHeight * lines.length / 2;
        RectF box = new RectF(x - width / 2 - padding, top - padding, x + width / 2 + padding, top + lineHeight * lines.length + padding);
        canvas.save();
        // Both transforms act about (x, y), so the block turns and resizes in place.
        canvas.rotate(rotate, x, y);
        canvas.scale(scale, scale, x, y);
        if (bubble != null) {
            // The bubble extends two paddings beyond the box on every side and is drawn first, so
            // the frame and text sit on top of it.
            bubble.setBounds((int) (box.left - 2 * padding), (int) (box.top - 2 * padding), (int) (box.right + 2 * padding), (int) (box.bottom + 2 * padding));
            bubble.draw(canvas);
        }
        if (frameEnabled) {
            canvas.drawRoundRect(box, padding, padding, framePaint);
        }
        for (int i = 0; i < lines.length; i++) {
            // The baseline is the line top minus the ascent, which puts each line's top at top + i
            // * lineHeight.
            canvas.drawText(lines[i], x, top + i * lineHeight - metrics.ascent, textPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawText(canvas, centerX, centerY, textScale, textRotation);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for empty text lets touches reach the views below.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Each step is cut to whole pixels before it is added.
            centerX += (int) (event.getX() - lastX);
            centerY += (int) (event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
