/*
 * Keeps stickers in insertion order and draws them in that order, so later ones lie on top. A drag
 * goes to the sticker under the finger. ACTION_DOWN picks the topmost sticker whose helpBox holds
 * the point, shows the frame only on that sticker and makes it currentItem. Each move then shifts
 * currentItem by the step since the last event.
 */
package ru.quavilio.jalvevia.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

import ru.quavilio.jalvevia.model.StickerItem;

/**
 * Custom view showing the image stickers over the picture in image editor; a sticker is moved by
 * dragging it
 */
public class StickerView extends View {

    /**
     * A LinkedHashMap keeps iteration in the order stickers were added, which both drawing and the
     * hit test rely on.
     */
    public final LinkedHashMap<Integer, StickerItem> stickers = new LinkedHashMap<>();
    public int lastId;
    /**
     * Keeps the last touched sticker after the gesture ends, and a down that misses every sticker
     * leaves it unchanged.
     */
    public StickerItem currentItem;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : stickers.values()) {
            item.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerItem touched = null;
                // The last added sticker lies on top, so it wins.
                for (StickerItem item : stickers.values()) {
                    if (item.helpBox.contains(event.getX(), event.getY())) {
                        touched = item;
                    }
                }
                if (touched == null) {
                    // A touch on empty space returns false, so the rest of the gesture goes
                    // elsewhere and the frames stay as they were.
                    return false;
                }
                for (StickerItem item : stickers.values()) {
                    item.setDrawHelpTool(item == touched);
                }
                currentItem = touched;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentItem != null) {
                    currentItem.updatePos(event.getX() - lastX, event.getY() - lastY);
                }
                break;
            default:
                break;
        }
        // Recorded after each event, including the down, so the first move is measured from the
        // touch point.
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
