/*
 * Builds one shared table that maps each FilterType to the object that renders it, and hands it
 * out through getInstance. The constructor collects preset filters, effect chains assembled from
 * brightness, contrast, saturation, tone, holder and curve steps, and adjust, texture and glow
 * items into a single list. It then indexes that list into filtersByType by reading each item's
 * type. The first getInstance call runs the constructor, which reads App.instance, so the
 * application object must already exist by then.
 */
package app.filters;

import android.content.Context;

import app.base.FilterEffect;
import app.chain.EffectChain;
import app.curve.CurvePoint;
import app.effect.BrightnessEffect;
import app.effect.ContrastEffect;
import app.effect.CurveEffect;
import app.effect.EditorHolder;
import app.effect.SaturationEffect;
import app.effect.ToneEffect;
import app.filter.AdjustFilter;
import app.glow.GlowFilterItem;
import app.texture.TextureFilterItem;
import app.filter2.BaseFilter;
import app.filter2.PresetFilter;
import app.model.FilterType;

import java.util.ArrayList;
import java.util.HashMap;

import ru.quavilio.jalvevia.App;

public final class FilterRegistry {
    /**
     * Shared registry set by getInstance; it stays null until the first call completes.
     */
    public static FilterRegistry instance;
    public Object selectedFilter = null;
    public boolean sketchFlip = false;
    /**
     * Raw map from FilterType to a PresetFilter, EffectChain, AdjustFilter, TextureFilterItem or
     * GlowFilterItem, so callers must cast each value they read.
     */
    public final HashMap filtersByType;
    public double scaleFactor = 1.0;

    /**
     * Builds all 32 entries eagerly, including the curve arrays and the context-based objects, so
     * the first getInstance call pays the whole setup cost.
     */
    public FilterRegistry() {
        // The application context is used rather than an activity context because the singleton
        // outlives any single screen; App.instance must be non-null here.
        Context context = App.instance.getApplicationContext();
        ArrayList filters = new ArrayList<>();
        this.filtersByType = new HashMap();
        // The leading integers run 0, 2, 1, 4, 5, 3 in list order, so each preset keeps its own
        // number no matter where it sits in the list.
        filters.add(new PresetFilter(0, context, FilterType.COLOR_CARTOON, false));
        filters.add(new PresetFilter(2, context, FilterType.GRAY_CARTOON, true));
        filters.add(new PresetFilter(1, context, FilterType.COLOR_SKETCH, false));
        filters.add(new PresetFilter(4, context, FilterType.PENCIL_SKETCH, false));
        filters.add(new PresetFilter(5, context, FilterType.PIXEL_ART, false));
        filters.add(new PresetFilter(3, context, FilterType.OIL_PAINT, true));
        // Chains are gathered in their own list and appended after the presets with addAll, though
        // the HashMap built at the end keeps no insertion order anyway.
        ArrayList chains = new ArrayList<>();
        // Each chain receives its steps in the order written here, for example brightness, then
        // saturation, then contrast, then the holder, then tone for OLD_MAN.
        EffectChain oldMan = new EffectChain(FilterType.OLD_MAN, false);
        oldMan.addEffect(new BrightnessEffect(30));
        oldMan.addEffect(new SaturationEffect(0.8f));
        oldMan.addEffect(new ContrastEffect(1.3f));
        oldMan.addEffect(new EditorHolder(context, 100));
        oldMan.addEffect(new ToneEffect());
        chains.add(oldMan);
        EffectChain mars = new EffectChain(FilterType.MARS, false);
        mars.addEffect(new ContrastEffect(1.5f));
        mars.addEffect(new BrightnessEffect(10));
        chains.add(mars);
        // Every curve in this constructor starts at (0, 0) and ends at (255, 255), and its first
        // coordinates rise strictly, here 0, 11, 36, 86, 167, 255.
        CurvePoint[] amazonRgb = {new CurvePoint(0.0f, 0.0f), new CurvePoint(11.0f, 40.0f), new CurvePoint(36.0f, 99.0f), new CurvePoint(86.0f, 151.0f), new CurvePoint(167.0f, 209.0f), new CurvePoint(255.0f, 255.0f)};
        EffectChain amazon = new EffectChain(FilterType.AMAZON, false);
        amazon.addEffect(new ContrastEffect(1.2f));
        // CurveEffect takes four point arrays, and null leaves a slot empty; the argument
        // position, not the variable name, decides the slot, so amazonRgb and later clarendonBlue
        // both fill the fourth slot.
        amazon.addEffect(new CurveEffect(null, null, null, amazonRgb));
        chains.add(amazon);

        CurvePoint[] riseRgb = {new CurvePoint(0.0f, 0.0f), new CurvePoint(39.0f, 70.0f), new CurvePoint(150.0f, 200.0f), new CurvePoint(255.0f, 255.0f)};
        CurvePoint[] riseR = {new CurvePoint(0.0f, 0.0f), new CurvePoint(45.0f, 64.0f), new CurvePoint(170.0f, 190.0f), new CurvePoint(255.0f, 255.0f)};
        EffectChain rise = new EffectChain(FilterType.RISE, false);
        rise.addEffect(new ContrastEffect(1.9f));
        rise.addEffect(new BrightnessEffect(60));
        rise.addEffect(new EditorHolder(context, 200));
        rise.addEffect(new CurveEffect(null, riseR, null, riseRgb));
        chains.add(rise);

        CurvePoint[] starlitRgb = {new CurvePoint(0.0f, 0.0f), new CurvePoint(34.0f, 6.0f), new CurvePoint(69.0f, 23.0f), new CurvePoint(100.0f, 58.0f), new CurvePoint(150.0f, 154.0f), new CurvePoint(176.0f, 196.0f), new CurvePoint(207.0f, 233.0f), new CurvePoint(255.0f, 255.0f)};
        EffectChain starlit = new EffectChain(FilterType.STARLIT, false);
        starlit.addEffect(new CurveEffect(starlitRgb, null, null, null));
        chains.add(starlit);
        CurvePoint[] whisperR = {new CurvePoint(0.0f, 0.0f), new CurvePoint(174.0f, 109.0f), new CurvePoint(255.0f, 255.0f)};
        CurvePoint[] whisperG = {new CurvePoint(0.0f, 0.0f), new CurvePoint(70.0f, 114.0f), new CurvePoint(157.0f, 145.0f), new CurvePoint(255.0f, 255.0f)};
        CurvePoint[] whisperB = {new CurvePoint(0.0f, 0.0f), new CurvePoint(109.0f, 138.0f), new CurvePoint(255.0f, 255.0f)};
        CurvePoint[] whisperRgb = {new CurvePoint(0.0f, 0.0f), new CurvePoint(113.0f, 152.0f), new CurvePoint(255.0f, 255.0f)};
        EffectChain whisper = new EffectChain(FilterType.WHISPER, false);
        whisper.addEffect(new ContrastEffect(1.5f));
        whisper.addEffect(new CurveEffect(whisperR, whisperG, whisperB, whisperRgb));
        chains.add(whisper);

        CurvePoint[] limeG = {new CurvePoint(0.0f, 0.0f), new CurvePoint(165.0f, 114.0f), new CurvePoint(255.0f, 255.0f)};
        EffectChain lime = new EffectChain(FilterType.LIME, false);
        lime.addEffect(new CurveEffect(null, null, null, limeG));
        chains.add(lime);
        CurvePoint[] struckShadowsBalanceRgb = {new CurvePoint(0.0f, 0.0f), new CurvePoint(80.0f, 43.0f), new CurvePoint(149.0f, 102.0f), new CurvePoint(201.0f, 173.0f), new CurvePoint(255.0f, 255.0f)};
        CurvePoint[] struckShadowsRed = {new CurvePoint(0.0f, 0.0f), new CurvePoint(125.0f, 147.0f), new CurvePoint(177.0f, 199.0f), new CurvePoint(213.0f, 228.0f), new CurvePoint(255.0f, 255.0f)};
        CurvePoint[] struckShadowsGreen = {new CurvePoint(0.0f, 0.0f), new CurvePoint(57.0f, 76.0f), new CurvePoint(103.0f, 130.0f), new CurvePoint(167.0f, 192.0f), new CurvePoint(211.0f, 229.0f), new CurvePoint(255.0f, 255.0f)};
        CurvePoint[] struckShadowsBlue = {new CurvePoint(0.0f, 0.0f), new CurvePoint(38.0f, 62.0f), new CurvePoint(75.0f, 112.0f), new CurvePoint(116.0f, 158.0f), new CurvePoint(171.0f, 204.0f), new CurvePoint(212.0f, 233.0f), new CurvePoint(255.0f, 255.0f)};
        // STRUCK is one of the chains built with true, along with BLUE_MESS, ADELE and AUDREY; all
        // the others pass false.
        EffectChain struck = new EffectChain(FilterType.STRUCK, true);
        // All four slots are filled here, in the order balance, red, green, blue, unlike most
        // other curve chains, which leave some slots null.
        struck.addEffect(new CurveEffect(struckShadowsBalanceRgb, struckShadowsRed, struckShadowsGreen, struckShadowsBlue));
        chains.add(struck);

        CurvePoint[] clarendonRed = {new CurvePoint(0.0f, 0.0f), new CurvePoint(56.0f, 68.0f), new CurvePoint(196.0f, 206.0f), new CurvePoint(255.0f, 255.0f)};
        CurvePoint[] clarendonGreen = {new CurvePoint(0.0f, 0.0f), new CurvePoint(46.0f, 77.0f), new CurvePoint(160.0f, 200.0f), new CurvePoint(255.0f, 255.0f)};
        CurvePoint[] clarendonBlue = {new CurvePoint(0.0f, 0.0f), new CurvePoint(33.0f, 86.0f), new CurvePoint(126.0f, 220.0f), new CurvePoint(255.0f, 255.0f)};
        EffectChain clarendon = new EffectChain(FilterType.CLARENDON, false);
        clarendon.addEffect(new ContrastEffect(1.5f));
        clarendon.addEffect(new BrightnessEffect(-10));
        clarendon.addEffect(new CurveEffect(null, clarendonRed, clarendonGreen, clarendonBlue));
        chains.add(clarendon);
        CurvePoint[] haanGreen = {new CurvePoint(0.0f, 0.0f), new CurvePoint(113.0f, 142.0f), new CurvePoint(255.0f, 255.0f)};
        EffectChain haan = new EffectChain(FilterType.HAAN, false);
        haan.addEffect(new ContrastEffect(1.3f));
        haan.addEffect(new BrightnessEffect(60));
        haan.addEffect(new EditorHolder(context, 200));
        haan.addEffect(new CurveEffect(null, null, haanGreen, null));
        chains.add(haan);
        CurvePoint[] blueMessRed = {new CurvePoint(0.0f, 0.0f), new CurvePoint(86.0f, 34.0f), new CurvePoint(117.0f, 41.0f), new CurvePoint(146.0f, 80.0f), new CurvePoint(170.0f, 151.0f), new CurvePoint(200.0f, 214.0f), new CurvePoint(225.0f, 242.0f), new CurvePoint(255.0f, 255.0f)};
        EffectChain blueMess = new EffectChain(FilterType.BLUE_MESS, true);
        // This chain puts its curve first, followed by brightness and contrast, the reverse of the
        // order used in clarendon.
        blueMess.addEffect(new CurveEffect(null, blueMessRed, null, null));
        blueMess.addEffect(new BrightnessEffect(30));
        blueMess.addEffect(new ContrastEffect(1.0f));
        chains.add(blueMess);
        // ADELE holds one saturation step, and CRUZ and AUDREY begin with the same -100 step
        // before adding contrast, brightness and, for AUDREY, a curve.
        EffectChain adele = new EffectChain(FilterType.ADELE, true);
        adele.addEffect(new SaturationEffect(-100.0f));
        chains.add(adele);
        EffectChain cruz = new EffectChain(FilterType.CRUZ, false);
        cruz.addEffect(new SaturationEffect(-100.0f));
        cruz.addEffect(new ContrastEffect(1.3f));
        cruz.addEffect(new BrightnessEffect(20));
        chains.add(cruz);
        EffectChain metropolis = new EffectChain(FilterType.METROPOLIS, false);
        // METROPOLIS passes -1.0f where the other desaturating chains pass -100.0f.
        metropolis.addEffect(new SaturationEffect(-1.0f));
        metropolis.addEffect(new ContrastEffect(1.7f));
        metropolis.addEffect(new BrightnessEffect(70));
        chains.add(metropolis);
        EffectChain audrey = new EffectChain(FilterType.AUDREY, true);
        CurvePoint[] audreyGreen = {new CurvePoint(0.0f, 0.0f), new CurvePoint(124.0f, 138.0f), new CurvePoint(255.0f, 255.0f)};
        audrey.addEffect(new SaturationEffect(-100.0f));
        audrey.addEffect(new ContrastEffect(1.3f));
        audrey.addEffect(new BrightnessEffect(20));
        audrey.addEffect(new CurveEffect(null, audreyGreen, null, null));
        chains.add(audrey);
        filters.addAll(chains);
        // AdjustFilter is built in two forms: type plus an integer for CARTOON and BOOK, or
        // integer, context and type for the rest.
        filters.add(new AdjustFilter(FilterType.CARTOON, 1));
        filters.add(new AdjustFilter(2, context, FilterType.COLORBRIGHT));
        filters.add(new AdjustFilter(FilterType.BOOK, 0));
        // Texture and glow items each take an integer, the context and a type; WAVE and LUCID use
        // 1, while CMARKER and CIRCUIT use 0.
        filters.add(new TextureFilterItem(1, context, FilterType.WAVE));
        filters.add(new AdjustFilter(3, context, FilterType.ELEGANT));
        filters.add(new GlowFilterItem(1, context, FilterType.LUCID));
        filters.add(new AdjustFilter(4, context, FilterType.FELTPEN));
        filters.add(new TextureFilterItem(0, context, FilterType.CMARKER));
        filters.add(new GlowFilterItem(0, context, FilterType.CIRCUIT));
        filters.add(new AdjustFilter(5, context, FilterType.OUTLINE));
        filters.add(new AdjustFilter(6, context, FilterType.PRINT));

        // Index every filter by its type
        for (Object filter : filters) {
            FilterType type;
            // Items are tested as BaseFilter, then EffectChain, and anything else is cast to
            // FilterEffect, so adding an item of some other kind to the list throws
            // ClassCastException here.
            if (filter instanceof BaseFilter) {
                type = ((BaseFilter) filter).type;
            } else if (filter instanceof EffectChain) {
                type = ((EffectChain) filter).type;
            } else {
                type = ((FilterEffect) filter).getType();
            }
            // put replaces any earlier value with the same key; all 32 types listed above are
            // distinct, so the map ends with 32 entries.
            filtersByType.put(type, filter);
        }
    }

    /**
     * Lazily creates the registry with double-checked locking, so only the first call takes the
     * class lock and builds anything.
     */
    public static FilterRegistry getInstance() {
        // Reads the field once into a local, so the null test and the returned value both come
        // from the same read.
        FilterRegistry current = instance;
        if (current == null) {
            synchronized (FilterRegistry.class) {
                // Re-reads the field under the lock, so a thread that passed the first null check
                // while another was building returns that registry instead of building a second
                // one.
                current = instance;
                if (current == null) {
                    current = new FilterRegistry();
                    // The field is assigned only after the constructor has finished indexing every
                    // filter.
                    instance = current;
                }
            }
        }
        return current;
    }

}
