/*
 * Works on each packed ARGB pixel, keeping its alpha byte and rebuilding red, green and blue
 * around one weighted grey level.
 */
package app.effect;

import android.graphics.Bitmap;

import effect.Effect;

/**
 * Moves each pixel away from (value above 1) or toward (below 1) its grey; 1.0 leaves the image
 * as it is and 0 or less gives grey.
 */
public final class SaturationEffect extends Effect {
    public float value;

    public SaturationEffect() {
    }

    public SaturationEffect(float value) {
        this.value = value;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        float s = Math.max(0f, value);
        return mapPixels(bitmap, c -> {
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            // Example: (200, 100, 0) has grey 118.5; with value 0.5 it becomes (159, 109, 59).
            return (c & 0xff000000) | clamp(Math.round(grey + (r - grey) * s)) << 16
                    | clamp(Math.round(grey + (g - grey) * s)) << 8
                    | clamp(Math.round(grey + (b - grey) * s));
        });
    }
}
