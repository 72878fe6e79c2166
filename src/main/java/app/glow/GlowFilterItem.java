/*
 * Builds one of two fixed node graphs in the constructor, wiring each node's output into the next
 * with connect and recording the ends with setStart and setEnd. Both graphs pass through one
 * ImageAdjustFilter that holds every exposed setting, so setParameter and getParameter only
 * forward to it. applyDefaults pushes each variant's starting values, and apply hooks the finished
 * graph to the output context.
 */
package app.glow;

import android.content.Context;

import app.base.FilterEffect;
import app.model.FilterType;

import app.tone.GammaEffect;

import app.edge.EdgeEffect;

import app.graph.GrayscaleEffect;

import app.light.GlowEffect;
import app.light.VignetteEffect;

import filtercontext.FilterContext;

import app.filter3.ImageAdjustFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Glow graphs built like AdjustFilter's: variant 1 makes the image's lights glow, any other value
 * draws its edges as glowing lines on black. Built with a Context, so they are pro filters.
 */
public final class GlowFilterItem extends FilterEffect {
    public final FilterType type;
    public final boolean adjustable;
    public final ImageAdjustFilter colorFilter;
    public final int variant;

    public GlowFilterItem(int variant, Context context, FilterType type) {
        this.variant = variant;
        this.type = type;
        // Fixed true for every variant, so isAdjustable always reports true.
        adjustable = true;
        colorFilter = new ImageAdjustFilter();
        List<String> params = new ArrayList<String>();
        params.add("CONTRAST");
        params.add("BRIGHTNESS");
        switch (variant) {
            case 1: {
                params.add("SATURATION");
                GammaEffect gamma = new GammaEffect(2, -2f);
                GlowEffect glow = new GlowEffect(1, 0.6f);
                VignetteEffect vignette = new VignetteEffect(1);
                // Order here: gamma, the adjust filter, glow, vignette, then this filter; colour
                // is adjusted before the glow spreads it.
                gamma.connect(colorFilter);
                colorFilter.connect(glow);
                glow.connect(vignette);
                vignette.connect(this);
                setStart(gamma);
                addNode(colorFilter);
                addNode(glow);
                setEnd(vignette);
            }
            break;
            default: {
                GrayscaleEffect grayscale = new GrayscaleEffect();
                EdgeEffect edges = new EdgeEffect();
                GlowEffect glow = new GlowEffect(0, 0.8f);
                // Here the adjust filter comes last, after grayscale, edges and glow, so its
                // contrast and brightness act on the glowing lines.
                grayscale.connect(edges);
                edges.connect(glow);
                glow.connect(colorFilter);
                colorFilter.connect(this);
                setStart(grayscale);
                addNode(edges);
                addNode(glow);
                setEnd(colorFilter);
            }
        }
        // Assigned after the switch, once the variant has added its names; only variant 1 exposes
        // SATURATION.
        parameterNames = params;
    }

    @Override
    public void applyDefaults() {
        switch (variant) {
            case 1:
                setParameter("CONTRAST", 9.3f);
                setParameter("BRIGHTNESS", 10.6f);
                setParameter("SATURATION", 12f);
                break;
            default:
                setParameter("CONTRAST", 12f);
                setParameter("BRIGHTNESS", 10f);
        }
    }

    @Override
    public void setParameter(String paramName, float value) {
        // Names outside the list are ignored: on the edge variant a SATURATION set does nothing
        // and getParameter reads it back as 0.
        if (parameterNames.contains(paramName)) {
            colorFilter.setParameter(paramName, value);
        }
    }

    @Override
    public float getParameter(String paramName) {
        return parameterNames.contains(paramName) ? colorFilter.getParameter(paramName) : 0;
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
