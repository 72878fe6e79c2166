/*
 * Builds one 256-entry table per call and shares it across the three colour channels.
 */
package app.effect;

import android.graphics.Bitmap;

import effect.Effect;

/** Scales each channel's distance from mid-grey by value; 1.0 leaves the image as it is. */
public final class ContrastEffect extends Effect {
    public float value;

    public ContrastEffect() {
    }

    public ContrastEffect(float value) {
        this.value = value;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            // Example: value 2 maps 100 to 73 and 200 to 255; value 0 maps every level to 128, and
            // a negative value inverts around the middle.
            lut[i] = clamp(Math.round((i - 127.5f) * value + 127.5f));
        }
        return applyLookup(bitmap, lut, lut, lut);
    }
}
