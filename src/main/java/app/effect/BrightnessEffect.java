/*
 * Builds one 256-entry table per call and uses it for red, green and blue alike.
 */
package app.effect;

import android.graphics.Bitmap;

import effect.Effect;

/** Adds value to red, green and blue (clamped to 0..255); 0 leaves the image as it is. */
public final class BrightnessEffect extends Effect {
    public int value;

    public BrightnessEffect() {
    }

    public BrightnessEffect(int value) {
        this.value = value;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            // Example: value 20 maps 250 to 255 and 10 to 30; value -30 maps 10 to 0.
            lut[i] = clamp(i + value);
        }
        return applyLookup(bitmap, lut, lut, lut);
    }
}
