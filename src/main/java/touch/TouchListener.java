/*
 * Routes presses on a tool's arrow buttons to the owner's gesture detector and ends any held
 * scroll on release. The owner's pressedButtonId is set before the detector sees the event, so it
 * is current when the detector handles it. The owner's handler, scrollRunnable and lastScrollTime
 * are the state this listener shares with ScrollRunnable.
 */
package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import ru.quavilio.jalvevia.customviews.ImageEditorFilter;
import ru.quavilio.jalvevia.customviews.ImageEditorStickers;

/**
 * Touch listener of the arrow buttons: kind 1 serves {@link ImageEditorFilter}, any other kind
 * {@link ImageEditorStickers}. The pressed arrow is noted and the touch goes to the owner's
 * gesture detector (a tap pages, a long press scrolls); lifting the finger stops the scrolling.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public TouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 1) {
            ImageEditorFilter filter = (ImageEditorFilter) owner;
            filter.pressedButtonId = v.getId();
            filter.gestureDetector.onTouchEvent(event);
        } else {
            ImageEditorStickers stickers = (ImageEditorStickers) owner;
            stickers.pressedButtonId = v.getId();
            stickers.gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The pressed state is set by hand because this listener consumes the touch.
            v.setPressed(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
            if (kind == 1) {
                ImageEditorFilter filter = (ImageEditorFilter) owner;
                // Removing scrollRunnable stops ScrollRunnable's self-reposting, and
                // lastScrollTime goes back to 0 for the next press.
                filter.lastScrollTime = 0;
                filter.handler.removeCallbacks(filter.scrollRunnable);
            } else {
                ImageEditorStickers stickers = (ImageEditorStickers) owner;
                stickers.lastScrollTime = 0;
                stickers.handler.removeCallbacks(stickers.scrollRunnable);
            }
        }
        // Always consuming the event keeps every event of the gesture, including the final up,
        // coming to this listener.
        return true;
    }
}
