/*
 * Paints a radial gradient over the whole bitmap in place and returns that same bitmap, so the
 * bitmap must be mutable for the Canvas.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import effect.Effect;

/** The vignette: darkens the image towards its corners, drawn with the given alpha (0..255). */
public final class EditorHolder extends Effect {
    public final int alpha;

    public EditorHolder(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The radius is half the diagonal, so black is reached at the corners; example: 400x300
        // gives radius 250 and no darkening within 125 px of the centre.
        paint.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2f,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        paint.setAlpha(alpha);
        new Canvas(bitmap).drawRect(0, 0, w, h, paint);
        return bitmap;
    }
}
