/*
 * Precomputes one 256-entry table per channel in the constructor, so apply only performs a lookup
 * per channel.
 */
package app.effect;

import android.graphics.Bitmap;

import app.curve.CurvePoint;
import app.imaging.ImageUtils;
import effect.Effect;

/**
 * Tone curves: the rgb curve maps all three channels, then the red, green and blue curves map
 * their own channel. A null curve leaves its channels as they are.
 */
public final class CurveEffect extends Effect {
    private final int[] red;
    private final int[] green;
    private final int[] blue;

    public CurveEffect(CurvePoint[] rgb, CurvePoint[] red, CurvePoint[] green, CurvePoint[] blue) {
        // When rgb is null this table is the identity, because lookup then copies each level.
        int[] all = lookup(rgb, null);
        this.red = lookup(red, all);
        this.green = lookup(green, all);
        this.blue = lookup(blue, all);
    }

    private static int[] lookup(CurvePoint[] knots, int[] before) {
        int[] curve = knots == null ? null : ImageUtils.buildCurveLookup(knots);
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            int v = before == null ? i : before[i];
            // Composes the curves as lut[i] = curve[before[i]]; example: if rgb maps 100 to 120
            // and the red curve maps 120 to 140, red level 100 becomes 140.
            lut[i] = curve == null ? v : curve[v];
        }
        return lut;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        return applyLookup(bitmap, red, green, blue);
    }
}
