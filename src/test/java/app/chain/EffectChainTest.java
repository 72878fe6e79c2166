/*
 * Checks the chain's CPU effects on a 3×2 bitmap of one colour and reads back a single pixel. run
 * feeds each effect the previous result but reads from the starting bitmap, so the assertions see
 * only the changes made to that bitmap.
 */
package app.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.curve.CurvePoint;
import app.effect.BrightnessEffect;
import app.effect.ContrastEffect;
import app.effect.CurveEffect;
import app.effect.SaturationEffect;
import app.model.FilterType;
import effect.Effect;

/** CPU filters, run as RenderThread runs them: each effect in turn on the copy that is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectChainTest {

    private static int run(EffectChain chain, int colour) {
        Bitmap shown = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        shown.eraseColor(colour);
        Bitmap result = shown;
        for (Effect effect : chain.effects) {
            result = effect.apply(result);
        }
        return shown.getPixel(2, 1);
    }

    private static void assertRgb(int r, int g, int b, int actual) {
        assertEquals(Color.rgb(r, g, b), actual);
    }

    @Test
    public void brightnessContrastAndSaturationGiveTheirValues() {
        EffectChain chain = new EffectChain(FilterType.MARS, false);
        chain.addEffect(new BrightnessEffect(30));
        // Brightness 30 pushes 250 to 280, which clamps to 255.
        assertRgb(130, 180, 255, run(chain, Color.rgb(100, 150, 250)));

        chain = new EffectChain(FilterType.MARS, false);
        chain.addEffect(new ContrastEffect(1.5f));
        chain.addEffect(new BrightnessEffect(-10));
        // The blue expectation of 245 is 255 less 10, which holds when contrast has first taken
        // 250 to the ceiling before the brightness is added.
        assertRgb(76, 151, 245, run(chain, Color.rgb(100, 150, 250)));

        chain = new EffectChain(FilterType.ADELE, true);
        chain.addEffect(new SaturationEffect(0.5f));
        // 124 is the grey of (200, 100, 50) with weights 0.299, 0.587 and 0.114, and the
        // expectation lies halfway from it to the colour: 124 + (200 − 124) / 2 = 162.
        assertRgb(162, 112, 87, run(chain, Color.rgb(200, 100, 50)));
        // The chain keeps the first effect, so this run applies both, and the expectation is the
        // grey level alone.
        chain.addEffect(new SaturationEffect(-100f));
        assertRgb(124, 124, 124, run(chain, Color.rgb(200, 100, 50)));
    }

    @Test
    public void curvesMapLevelsThroughTheirKnots() {
        CurvePoint[] lift = {new CurvePoint(0, 0), new CurvePoint(128, 200), new CurvePoint(255, 255)};
        EffectChain chain = new EffectChain(FilterType.STARLIT, false);
        // In the second slot the curve changes red only, so green keeps 128; the tolerance of 1
        // allows for rounding between knots.
        chain.addEffect(new CurveEffect(null, lift, null, null));
        int c = run(chain, Color.rgb(128, 128, 0));
        assertTrue(Math.abs(Color.red(c) - 200) <= 1);
        assertEquals(128, Color.green(c));
        assertEquals(0, Color.blue(c));

        chain = new EffectChain(FilterType.STARLIT, false);
        chain.addEffect(new CurveEffect(lift, null, null, null));
        // In the first slot the curve reaches every channel, but green 255 and blue 0 sit on its
        // end knots, so only red moves.
        c = run(chain, Color.rgb(128, 255, 0));
        assertTrue(Math.abs(Color.red(c) - 200) <= 1);
        assertEquals(255, Color.green(c));
        assertEquals(0, Color.blue(c));
    }

    @Test
    public void customAdjustmentsAreFoundAndRemovedByTheirOwnKey() {
        EffectChain chain = new EffectChain(FilterType.MARS, false);
        BrightnessEffect own = new BrightnessEffect(10);
        chain.addEffect(own);
        // An effect built from a value has no key "custom_brightness", so the lookup misses it.
        assertNull(chain.findEffect("custom_brightness"));
        BrightnessEffect custom = new BrightnessEffect();
        custom.key = "custom_brightness";
        custom.value = 20;
        chain.addEffect(custom);
        assertSame(custom, chain.findEffect("custom_brightness"));
        // Both effects apply: 100 + 10 + 20 = 130.
        assertRgb(130, 130, 130, run(chain, Color.rgb(100, 100, 100)));
        chain.removeEffect("custom_brightness");
        assertEquals(1, chain.effects.size());
        assertSame(own, chain.effects.get(0));
    }
}
