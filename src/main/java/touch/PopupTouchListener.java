/*
 * Closes the given popup on any touch that reaches the view this listener is set on.
 */
package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the image-source popup when its background, not one of its buttons, is touched.
 */
public final class PopupTouchListener implements View.OnTouchListener {
    public final int kind;
    public final PopupWindow popup;

    public PopupTouchListener(int kind, PopupWindow popup) {
        this.kind = kind;
        this.popup = popup;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popup.dismiss();
        // Returning true consumes the event, so no other handler of this view acts on it.
        return true;
    }
}
