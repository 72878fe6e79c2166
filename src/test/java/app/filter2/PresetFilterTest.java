/*
 * Checks the preset image filters end to end on small synthetic bitmaps. Each test hands a bitmap
 * to run, which turns it into a four-channel Mat, applies a PresetFilter chosen by kind and
 * FilterType, and turns the result back into a bitmap. The tests then assert on sampled pixels.
 * The helpers grey and brightness reduce single pixels to checks that tolerate small colour
 * differences, so the assertions do not depend on exact filter output. The native library is
 * loaded before every test because run calls into it.
 */
package app.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.FilterType;
import nu.pattern.OpenCV;

/** The preset filters, run as the filter tool runs them: bitmap to Mat, apply, Mat to bitmap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresetFilterTest {

    @Before
    public void loadOpenCV() {
        // The Mat constructors and the Utils conversions in run need the native code loaded first,
        // so this runs before every test.
        OpenCV.loadLocally();
    }

    /**
     * kind selects the preset together with type. A negative firstValue keeps the filter's default
     * parameters. Otherwise the first two params are overwritten; the pixel-art test passes 4,
     * which then sets its block size.
     */
    private static Bitmap run(int kind, FilterType type, Bitmap source, int firstValue, int secondValue) {
        PresetFilter filter = new PresetFilter(kind, RuntimeEnvironment.getApplication(), type, false);
        // Any non-negative value assumes the filter has at least two params.
        if (firstValue >= 0) {
            ((FilterParam) filter.params.get(0)).value = firstValue;
            ((FilterParam) filter.params.get(1)).value = secondValue;
        }
        Mat input = new Mat(source.getHeight(), source.getWidth(), CvType.CV_8UC4);
        Mat output = new Mat(source.getHeight(), source.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(source, input);
        // output starts as a copy of the input, so any pixel the filter leaves alone keeps its
        // source colour.
        input.copyTo(output);
        filter.apply(input, output);
        // matToBitmap needs a mutable ARGB_8888 target of the source's size, and copying also
        // leaves source untouched for later comparisons.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Utils.matToBitmap(output, result);
        return result;
    }

    /** Yellow on the left half, dark blue on the right. */
    private static Bitmap halves() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                // The colour edge lies between columns 19 and 20, which is where the cartoon test
                // looks for a dark line.
                b.setPixel(x, y, x < 20 ? Color.rgb(240, 220, 40) : Color.rgb(20, 30, 140));
            }
        }
        return b;
    }

    private static Bitmap gradient(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Red rises along x and green down y while blue stays fixed, so neighbouring
                // blocks differ. For w = 18, column 17 gets red 17*255/18 = 240.
                b.setPixel(x, y, Color.rgb(x * 255 / w, y * 255 / h, 128));
            }
        }
        return b;
    }

    private static boolean grey(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    private static int brightness(int c) {
        // The largest channel serves as a tolerant measure of how light a pixel is, whatever its
        // hue.
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
    }

    @Test
    public void cartoonsDrawDarkLinesAlongEdgesAndKeepTheirAreas() {
        Bitmap colour = run(0, FilterType.COLOR_CARTOON, halves(), -1, 0);
        Bitmap gray = run(2, FilterType.GRAY_CARTOON, halves(), -1, 0);
        // Column 20 is the first blue column. Rows 5 to 34 keep clear of the top and bottom
        // borders, where edge handling may differ.
        for (int y = 5; y < 35; y++) {
            assertTrue(brightness(colour.getPixel(20, y)) < 40);
            assertTrue(brightness(gray.getPixel(20, y)) < 40);
        }
        int yellow = colour.getPixel(5, 20), blue = colour.getPixel(35, 20);
        assertTrue(Color.red(yellow) > 200 && Color.blue(yellow) < 100);
        assertTrue(Color.blue(blue) > 100 && Color.red(blue) < 60);
        for (int x = 0; x < 40; x += 3) {
            assertTrue(grey(gray.getPixel(x, 20)));
        }
        // Even as grey, the yellow half must come out lighter than the dark blue half.
        assertTrue(brightness(gray.getPixel(5, 20)) > brightness(gray.getPixel(35, 20)));
    }

    @Test
    public void pencilSketchComesOutGreyAndColourSketchKeepsColour() {
        Bitmap source = halves();
        // Both runs read the same source; run writes only to copies, so source is still the
        // original for the comparison below.
        Bitmap pencil = run(4, FilterType.PENCIL_SKETCH, source, -1, 0);
        Bitmap colour = run(1, FilterType.COLOR_SKETCH, source, -1, 0);
        for (int y = 0; y < 40; y += 3) {
            for (int x = 0; x < 40; x += 3) {
                assertTrue(grey(pencil.getPixel(x, y)));
            }
        }
        // The pencil output at a yellow pixel must differ from that pixel, so an unchanged
        // pass-through fails.
        assertNotEquals(source.getPixel(5, 5), pencil.getPixel(5, 5));
        int yellow = colour.getPixel(5, 20);
        assertTrue(Color.red(yellow) > Color.blue(yellow) + 60);
    }

    @Test
    public void pixelArtIsFlatBlocksOfTheGivenSizeInFewColours() {
        Bitmap art = run(5, FilterType.PIXEL_ART, gradient(18, 13), 4, 0);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int y = 0; y < 13; y++) {
            for (int x = 0; x < 18; x++) {
                // x / 4 * 4 rounds down to the block's top-left corner, so (17, 12) maps to (16,
                // 12), and every pixel must equal its block's first pixel. The 18x13 image leaves
                // partial blocks along the right and bottom edges, which this check covers too.
                assertEquals(art.getPixel(x / 4 * 4, y / 4 * 4), art.getPixel(x, y));
                colours.add(art.getPixel(x, y));
            }
        }
        // The gradient must collapse into exactly two colours.
        assertTrue(colours.size() > 1 && colours.size() <= 2);
        assertNotEquals(art.getPixel(0, 0), art.getPixel(16, 12));
    }

    @Test
    public void oilPaintTakesTheCommonestToneAround() {
        Bitmap source = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(200, 30, 30));
        // A single white pixel in a red field is outnumbered by its neighbours, so the most
        // frequent tone around it is red and the white must vanish.
        source.setPixel(10, 10, Color.WHITE);
        Bitmap oil = run(3, FilterType.OIL_PAINT, source, -1, 0);
        assertEquals(Color.rgb(200, 30, 30), oil.getPixel(10, 10));
        // The corner pixel has a neighbourhood cut off by the border and must still come out red.
        assertEquals(Color.rgb(200, 30, 30), oil.getPixel(0, 20));
    }
}
