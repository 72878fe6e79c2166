/*
 * onSizeChanged builds the ARGB_8888 bitmap and NoClipCanvas that onDraw renders the text through,
 * so a size must exist before the first draw; an unchanged size keeps both.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import androidx.appcompat.widget.AppCompatTextView;

// Draws the text into an offscreen bitmap first, then copies that bitmap onto the screen.
public final class DrawBufferView extends AppCompatTextView {
    public Bitmap bitmap;
    public NoClipCanvas layer;

    @Override
    public final void onDraw(Canvas canvas) {
        // CLEAR mode wipes the previous frame, because the same bitmap is reused on every draw.
        layer.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(layer);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public DrawBufferView(Context context) {
        super(context);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layer = new NoClipCanvas(bitmap);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
