/*
 * Builds a new ARGB_8888 bitmap from a source bitmap that is only read. Every pixel takes one
 * colour's hue and saturation.
 */
package colors;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Recolours a bitmap to one hue: each pixel takes the colour's hue and saturation and keeps its
 * own brightness and alpha (eye layers are coloured so, not multiplied).
 */
public final class ColorPickerUtils {
    private ColorPickerUtils() {
    }

    public static Bitmap tintBitmap(int color, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] target = new float[3];
        // Converted once, outside the loop, and only its hue and saturation are used. For example,
        // a grey pixel of 128,128,128 under pure red becomes 128,0,0.
        Color.colorToHSV(color, target);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            hsv[0] = target[0];
            hsv[1] = target[1];
            // Alpha is taken from the original pixel, so transparent areas stay transparent.
            pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
