/*
 * Replaces each pixel's red, green and blue with fixed weighted sums of all three, keeping alpha.
 */
package app.effect;

import android.graphics.Bitmap;

import effect.Effect;

/** A fixed sepia tone. */
public final class ToneEffect extends Effect {

    @Override
    public Bitmap apply(Bitmap bitmap) {
        return mapPixels(bitmap, c -> {
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // Black stays black; white becomes (255, 255, 239), since the red and green sums pass
            // 255 and are clamped.
            return (c & 0xff000000) | clamp(Math.round(0.393f * r + 0.769f * g + 0.189f * b)) << 16
                    | clamp(Math.round(0.349f * r + 0.686f * g + 0.168f * b)) << 8
                    | clamp(Math.round(0.272f * r + 0.534f * g + 0.131f * b));
        });
    }
}
