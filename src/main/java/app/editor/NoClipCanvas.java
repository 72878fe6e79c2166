package app.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class NoClipCanvas extends Canvas {
    // clipping is ignored so drawing is never restricted
    @Override
    public final boolean clipRect(float left, float top, float right, float bottom) {
        // Reporting true tells callers the clip is non-empty, so drawing proceeds.
        return true;
    }

    public NoClipCanvas(Bitmap bitmap) {
        super(bitmap);
    }
}
