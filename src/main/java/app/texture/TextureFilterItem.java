/*
 * Builds a fixed GL filter graph and exposes three named parameters on it. Input enters the stroke
 * filter and passes to colorFilter, which feeds fuzzinessFilter both directly and through a split,
 * scale, split branch; fuzzinessFilter feeds the overlay, which feeds this item. setParameter and
 * getParameter route FUZINESS to fuzzinessFilter and the other names to colorFilter, and apply()
 * connects this item onward to the given FilterContext.
 */
package app.texture;

import android.content.Context;

import app.base.FilterEffect;
import app.model.FilterType;

import app.gl.GlFilter;
import app.tone.ToneEffect;

import app.overlay.OverlayEffect;
import app.overlay.PaintEffect;

import app.blend.BrightnessEffect;
import app.blend.ScaleFilter;
import app.blend.SplitFilter;

import filtercontext.FilterContext;

import app.filter3.ImageAdjustFilter;

import java.util.ArrayList;
import java.util.List;

import ru.quavilio.jalvevia.R;

/**
 * Paper-texture graphs built like AdjustFilter's: variant 1 paints soft strokes, any other value
 * draws marker tones over the sketch texture. Built with a Context, so they are pro filters.
 */
public final class TextureFilterItem extends FilterEffect {
    public final FilterType type;
    public final boolean adjustable;
    public final ImageAdjustFilter colorFilter;
    public final BrightnessEffect fuzzinessFilter;
    public final int variant;

    public TextureFilterItem(int variant, Context context, FilterType type) {
        this.variant = variant;
        this.type = type;
        adjustable = true;
        List<String> params = new ArrayList<String>();
        params.add("FUZINESS");
        params.add("CONTRAST");
        params.add("BRIGHTNESS");
        parameterNames = params;

        colorFilter = new ImageAdjustFilter();
        fuzzinessFilter = new BrightnessEffect();
        SplitFilter firstSplit = new SplitFilter(0);
        ScaleFilter scale = new ScaleFilter(2);
        SplitFilter secondSplit = new SplitFilter(1);
        // Variant 1 picks the context-only overlay and a PaintEffect; every other variant,
        // including 0 or negatives, picks the textured overlay and a ToneEffect.
        OverlayEffect overlay = variant == 1 ? new OverlayEffect(context)
                : new OverlayEffect(context, R.drawable.sketch_texture, 5);
        GlFilter strokes = variant == 1 ? new PaintEffect(60f, 0.03f, 1) : new ToneEffect(6f, 0.03f);
        strokes.connect(colorFilter);
        colorFilter.connect(firstSplit);
        colorFilter.connect(fuzzinessFilter);
        firstSplit.connect(scale);
        scale.connect(secondSplit);
        secondSplit.connect(fuzzinessFilter);
        // fuzzinessFilter receives two connections, so these calls pin colorFilter's output to
        // input 0 and the scaled branch to input 1.
        fuzzinessFilter.setInput(colorFilter, 0);
        fuzzinessFilter.setInput(secondSplit, 1);
        fuzzinessFilter.connect(overlay);
        overlay.connect(this);
        setStart(strokes);
        addNode(colorFilter);
        addNode(firstSplit);
        addNode(scale);
        addNode(secondSplit);
        addNode(fuzzinessFilter);
        setEnd(overlay);
    }

    @Override
    public void applyDefaults() {
        // Only FUZINESS depends on the variant: 9 for variant 1, 6 otherwise.
        setParameter("FUZINESS", variant == 1 ? 9f : 6f);
        setParameter("CONTRAST", 10f);
        setParameter("BRIGHTNESS", 10f);
    }

    @Override
    public void setParameter(String paramName, float value) {
        // Names are compared exactly, FUZINESS spelling included; other names are ignored, and a
        // null name throws NullPointerException.
        if (paramName.equals("FUZINESS")) {
            fuzzinessFilter.fuzziness = value;
        } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")) {
            colorFilter.setParameter(paramName, value);
        }
    }

    @Override
    public float getParameter(String paramName) {
        if (paramName.equals("FUZINESS")) {
            return fuzzinessFilter.fuzziness;
        }
        // Names other than FUZINESS, unknown ones included, are answered by colorFilter.
        return colorFilter.getParameter(paramName);
    }

    @Override
    public void apply(FilterContext context) {
        this.connect(context);
    }

    @Override
    public boolean isAdjustable() {
        return adjustable;
    }

    @Override
    public FilterType getType() {
        return type;
    }
}
