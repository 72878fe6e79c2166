/*
 * The base for steps that change a bitmap in place. The helpers read all w×h pixels into one int
 * array, transform them, then write them back with setPixels.
 */
package effect;

import android.graphics.Bitmap;

import java.util.function.IntUnaryOperator;

/**
 * One step of an EffectChain. apply changes the mutable bitmap in place and returns it. key is
 * null for a chain's own steps and names the user's adjustments ("custom_brightness", ...).
 */
public abstract class Effect {
    public String key;

    public abstract Bitmap apply(Bitmap bitmap);

    /**
     * Keeps a channel value within 0..255: clamp(300) is 255 and clamp(-5) is 0.
     */
    protected static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    /** Replaces each pixel by op(pixel), in place. */
    protected static Bitmap mapPixels(Bitmap bitmap, IntUnaryOperator op) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            px[i] = op.applyAsInt(px[i]);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Maps each pixel's red, green and blue through the tables, in place. */
    protected static Bitmap applyLookup(Bitmap bitmap, int[] red, int[] green, int[] blue) {
        // Alpha passes through unchanged. For the pixel 0x80FF4020, the tables are read at indexes
        // 255, 64 and 32. Each table entry must lie in 0..255, or it spills into the bits of the
        // channel next to it.
        return mapPixels(bitmap, c -> (c & 0xff000000) | red[(c >> 16) & 0xff] << 16 | green[(c >> 8) & 0xff] << 8 | blue[c & 0xff]);
    }
}
