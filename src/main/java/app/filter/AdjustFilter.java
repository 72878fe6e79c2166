package app.filter;

import android.content.Context;

import app.model.FilterType;

import app.tone.GammaEffect;
import app.tone.LutEffect;
import app.tone.ToneEffect;

import app.overlay.OverlayEffect;
import app.overlay.PaintEffect;

import app.edge.EdgeEffect;

import app.base.FilterEffect;
import app.graph.GrayscaleEffect;

import app.blend.BrightnessEffect;
import app.blend.ScaleFilter;
import app.blend.SplitFilter;

import app.blur.BlurEffect;

import app.light.GlowEffect;
import app.light.VignetteEffect;

import filtercontext.FilterContext;

import app.filter3.ImageAdjustFilter;

import java.util.ArrayList;
import java.util.List;

import ru.quavilio.jalvevia.R;

/**
 * Builds one fixed node graph per variant and exposes a few of its settings by name. The variant
 * also picks the applyDefaults, setParameter and getParameter branch, apart from which constructor
 * built the graph.
 */
public final class AdjustFilter extends FilterEffect {
    public final FilterType type;
    public final boolean adjustable;
    /**
     * colorFilter and fuzzinessFilter are the only nodes setParameter reaches. Being final, they
     * must be assigned in every constructor branch.
     */
    public final ImageAdjustFilter colorFilter;
    public final BrightnessEffect fuzzinessFilter;
    public final int variant;

    /**
     * Builds the graphs that need no Context, and they all report adjustable false. Variant 1 gets
     * its own chain, and every other value gets the tone, color, fuzziness and glow chain, while
     * still keying applyDefaults and setParameter by its own number.
     */
    public AdjustFilter(FilterType type, int variant) {
        this.variant = variant;
        switch (variant) {
            case 1: {
                this.type = type;
                adjustable = false;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                params.add("SATURATION");
                parameterNames = params;

                GammaEffect a1 = new GammaEffect(2, -2f);
                ToneEffect a2 = new ToneEffect(20f, 0.03f);
                SplitFilter b1 = new SplitFilter(0);
                ScaleFilter b2 = new ScaleFilter(2);
                SplitFilter b3 = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 9f;

                colorFilter = new ImageAdjustFilter();
                colorFilter.contrast = 1.5f;
                colorFilter.saturation = 1.1f;
                colorFilter.brightness = 0;

                VignetteEffect e1 = new VignetteEffect(1);

                a1.connect(a2);
                a2.connect(b1);
                a2.connect(fuzzinessFilter);
                b1.connect(b2);
                b2.connect(b3);
                b3.connect(fuzzinessFilter);
                // a2 feeds fuzzinessFilter both directly and through the split, scale, split
                // branch. These calls pin the direct path to input 0 and the branch to input 1,
                // and the same pattern recurs in every variant.
                fuzzinessFilter.setInput(a2, 0);
                fuzzinessFilter.setInput(b3, 1);

                fuzzinessFilter.connect(colorFilter);
                colorFilter.connect(e1);

                e1.connect(this);
                // The first node goes through setStart and the last through setEnd. Every node
                // between them is registered with addNode, but the start and end nodes are not.
                setStart(a1);
                addNode(a2);
                addNode(b1);
                addNode(b2);
                addNode(b3);
                addNode(fuzzinessFilter);
                addNode(colorFilter);
                setEnd(e1);
            }
            break;
            default: {
                this.type = type;
                adjustable = false;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                parameterNames = params;

                ToneEffect a1 = new ToneEffect(7f, 0.03f);
                colorFilter = new ImageAdjustFilter();
                colorFilter.saturation = 1f;
                colorFilter.contrast = 1.4f;
                colorFilter.brightness = 0f;

                SplitFilter b1 = new SplitFilter(0);
                ScaleFilter b2 = new ScaleFilter(2);
                SplitFilter b3 = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 9f;

                GlowEffect e1 = new GlowEffect(1, 0.4f);

                // Unlike variant 1, colorFilter runs before the fuzziness stage here, and the
                // chain has no gamma step.
                a1.connect(colorFilter);

                colorFilter.connect(b1);
                colorFilter.connect(fuzzinessFilter);
                b1.connect(b2);
                b2.connect(b3);
                b3.connect(fuzzinessFilter);

                fuzzinessFilter.setInput(colorFilter, 0);
                fuzzinessFilter.setInput(b3, 1);

                fuzzinessFilter.connect(e1);
                e1.connect(this);

                setStart(a1);

                addNode(colorFilter);
                addNode(b1);
                addNode(b2);
                addNode(b3);
                addNode(fuzzinessFilter);
                setEnd(e1);
            }
        }
    }

    /**
     * Builds the graphs that load drawable resources and so need a Context, and they all report
     * adjustable true. Variants 3 to 6 are distinct, and any other value gets the popart2 overlay
     * chain.
     */
    public AdjustFilter(int variant, Context context, FilterType type) {
        this.variant = variant;
        switch (variant) {

            case 3: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                parameterNames = params;

                // Left at ImageAdjustFilter defaults here. applyDefaults later sets contrast and
                // brightness.
                colorFilter = new ImageAdjustFilter();
                VignetteEffect a0 = new VignetteEffect(2);
                PaintEffect a1 = new PaintEffect(130f, 0.04f, 1);
                SplitFilter b1 = new SplitFilter(0);
                ScaleFilter b2 = new ScaleFilter(2);
                SplitFilter b3 = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 6f;

                OverlayEffect b4 = new OverlayEffect(context, R.drawable.matte, 4);

                LutEffect a2 = new LutEffect(context, R.drawable.glamour);
                SplitFilter b21 = new SplitFilter(0);
                ScaleFilter b22 = new ScaleFilter(2);
                SplitFilter b23 = new SplitFilter(1);

                // Second fuzziness stage, after the LUT. setParameter only reaches
                // fuzzinessFilter, so this stage stays at 12.
                BrightnessEffect a3 = new BrightnessEffect();
                a3.fuzziness = 12f;

                colorFilter.connect(a0);
                a0.connect(a1);
                a1.connect(b1);
                a1.connect(fuzzinessFilter);
                b1.connect(b2);
                b2.connect(b3);
                b3.connect(fuzzinessFilter);
                fuzzinessFilter.setInput(a1, 0);
                fuzzinessFilter.setInput(b3, 1);

                fuzzinessFilter.connect(b4);

                b4.connect(a2);

                a2.connect(b21);
                a2.connect(a3);

                b21.connect(b22);
                b22.connect(b23);
                b23.connect(a3);

                a3.setInput(a2, 0);
                a3.setInput(b23, 1);

                a3.connect(this);

                // In this variant colorFilter is the start node, not an intermediate one.
                setStart(colorFilter);

                addNode(a0);
                addNode(a1);
                addNode(b1);
                addNode(b2);
                addNode(b3);
                addNode(fuzzinessFilter);
                addNode(b4);
                addNode(a2);
                addNode(b21);
                addNode(b22);
                addNode(b23);

                setEnd(a3);
            }
            break;
            case 4: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                params.add("SATURATION");
                parameterNames = params;

                GrayscaleEffect a0 = new GrayscaleEffect();
                colorFilter = new ImageAdjustFilter();
                colorFilter.saturation = 1;
                colorFilter.contrast = 1.5f;
                colorFilter.brightness = 0.05f;

                ToneEffect a1 = new ToneEffect(8f, 0.03f);
                OverlayEffect a3 = new OverlayEffect(context, R.drawable.sketch1, 5);
                VignetteEffect b1 = new VignetteEffect(0);

                EdgeEffect b2 = new EdgeEffect();

                BlurEffect b3 = new BlurEffect(3);
                BlurEffect b4 = new BlurEffect(1);

                SplitFilter c1 = new SplitFilter(0);
                ScaleFilter c2 = new ScaleFilter(2);
                SplitFilter c3 = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 12f;

                // a0 fans out. One path runs colorFilter, a1, a3; the other runs vignette b1 into
                // edge b2 and blur b3.
                a0.connect(colorFilter);
                a0.connect(b1);

                colorFilter.connect(a1);

                a1.connect(a3);

                a3.connect(b4);
                b1.connect(b2);
                b1.connect(b3);

                b2.connect(b3);

                // b3 takes the vignette output on input 0 and the edge output on input 1.
                b3.setInput(b1, 0);
                b3.setInput(b2, 1);

                b3.connect(b4);

                // b4 merges the overlay path on input 0 with the blurred edge path on input 1.
                b4.setInput(a3, 0);
                b4.setInput(b3, 1);

                b4.connect(c1);
                b4.connect(fuzzinessFilter);

                c1.connect(c2);
                c2.connect(c3);
                c3.connect(fuzzinessFilter);

                fuzzinessFilter.setInput(b4, 0);
                fuzzinessFilter.setInput(c3, 1);

                // fuzzinessFilter is the end node here, so no effect follows it.
                fuzzinessFilter.connect(this);
                setStart(a0);

                addNode(colorFilter);
                addNode(a1);
                addNode(a3);

                addNode(b1);
                addNode(b2);
                addNode(b3);
                addNode(b4);

                addNode(c1);
                addNode(c2);
                addNode(c3);

                setEnd(fuzzinessFilter);
            }
            break;
            case 5: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                parameterNames = params;

                GammaEffect a0 = new GammaEffect(2, -2.2f);
                ToneEffect a1 = new ToneEffect(10f, 0.02f, 1);
                ToneEffect b1 = new ToneEffect(1f, 0.00f, 3);

                SplitFilter c1 = new SplitFilter(0);
                ScaleFilter c2 = new ScaleFilter(2);
                SplitFilter c3 = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 12f;

                colorFilter = new ImageAdjustFilter();
                colorFilter.saturation = 1f;
                colorFilter.contrast = 1.2f;
                colorFilter.brightness = 0.02f;

                OverlayEffect d1 = new OverlayEffect(context, R.drawable.a2, 6);

                a0.connect(a1);
                a1.connect(b1);
                b1.connect(c1);
                b1.connect(fuzzinessFilter);
                c1.connect(c2);
                c2.connect(c3);
                c3.connect(fuzzinessFilter);

                fuzzinessFilter.setInput(b1, 0);
                fuzzinessFilter.setInput(c3, 1);
                fuzzinessFilter.connect(colorFilter);
                colorFilter.connect(d1);
                d1.connect(this);

                setStart(a0);

                addNode(a1);
                addNode(b1);
                addNode(c1);
                addNode(c2);
                addNode(c3);
                addNode(fuzzinessFilter);
                addNode(colorFilter);
                setEnd(d1);
            }
            break;
            case 6: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                params.add("SATURATION");
                parameterNames = params;

                GammaEffect a0 = new GammaEffect(2, -2f);
                ToneEffect b0 = new ToneEffect(20f, 0.03f);

                SplitFilter c1 = new SplitFilter(0);
                ScaleFilter c2 = new ScaleFilter(2);
                SplitFilter c3 = new SplitFilter(1);
                // Fuzziness is not set here. The default branch of applyDefaults sets FUZINESS to
                // 9.
                fuzzinessFilter = new BrightnessEffect();

                colorFilter = new ImageAdjustFilter();

                colorFilter.contrast = 1.5f;
                colorFilter.saturation = 1.1f;
                colorFilter.brightness = 0;

                VignetteEffect d1 = new VignetteEffect(4);

                OverlayEffect d2 = new OverlayEffect(context);

                a0.connect(b0);
                b0.connect(c1);
                b0.connect(fuzzinessFilter);
                c1.connect(c2);
                c2.connect(c3);
                c3.connect(fuzzinessFilter);
                fuzzinessFilter.setInput(b0, 0);
                fuzzinessFilter.setInput(c3, 1);

                fuzzinessFilter.connect(colorFilter);
                colorFilter.connect(d1);
                d1.connect(d2);
                d2.connect(this);
                setStart(a0);
                addNode(b0);
                addNode(c1);
                addNode(c2);
                addNode(c3);
                addNode(fuzzinessFilter);
                addNode(colorFilter);
                addNode(d1);
                setEnd(d2);
            }
            break;
            default: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                params.add("SATURATION");
                parameterNames = params;

                GammaEffect a1 = new GammaEffect(2, -2f);
                ToneEffect a2 = new ToneEffect(3f, 0.03f);
                SplitFilter b1 = new SplitFilter(0);
                // Scale factor is 1 here, while every other chain uses 2.
                ScaleFilter b2 = new ScaleFilter(1);
                SplitFilter b3 = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 9f;

                colorFilter = new ImageAdjustFilter();

                colorFilter.contrast = 1.3f;
                colorFilter.saturation = 1;
                colorFilter.brightness = -0.05f;

                OverlayEffect e1 = new OverlayEffect(context, R.drawable.popart2, 3);
                a1.connect(a2);
                a2.connect(b1);
                a2.connect(fuzzinessFilter);
                b1.connect(b2);
                b2.connect(b3);
                b3.connect(fuzzinessFilter);
                fuzzinessFilter.setInput(a2, 0);
                fuzzinessFilter.setInput(b3, 1);

                fuzzinessFilter.connect(colorFilter);
                colorFilter.connect(e1);

                e1.connect(this);
                setStart(a1);
                addNode(a2);
                addNode(b1);
                addNode(b2);
                addNode(b3);
                addNode(fuzzinessFilter);
                addNode(colorFilter);
                setEnd(e1);
            }
        }

    }

    /**
     * Values go through setParameter, so a name only takes effect if that variant's setParameter
     * branch handles it. FUZINESS defaults match the fuzziness set in the constructors (9, 6, 12).
     * Variant 6 falls to the default branch.
     */
    @Override
    public void applyDefaults() {
        switch (variant) {

            // Variant 0 sets no SATURATION.
            case 0: {
                this.setParameter("FUZINESS", 9f);
                this.setParameter("CONTRAST", 12f);
                this.setParameter("BRIGHTNESS", 10f);
            }
            break;
            case 1: {
                setParameter("FUZINESS", 9f);
                setParameter("CONTRAST", 13);
                setParameter("BRIGHTNESS", 10);
                setParameter("SATURATION", 11);
            }
            break;
            case 2: {
                setParameter("FUZINESS", 9f);
                setParameter("SATURATION", 10);
                setParameter("CONTRAST", 10.6f);
                setParameter("BRIGHTNESS", 8.3f);
            }
            break;
            case 3: {
                this.setParameter("FUZINESS", 6f);
                this.setParameter("CONTRAST", 6.6f);
                this.setParameter("BRIGHTNESS", 10f);
            }
            break;
            case 4: {
                this.setParameter("FUZINESS", 12f);
                this.setParameter("CONTRAST", 13.3f);
                this.setParameter("BRIGHTNESS", 11.6f);
                this.setParameter("SATURATION", 10f);
            }
            break;
            case 5: {
                this.setParameter("FUZINESS", 12f);
                this.setParameter("CONTRAST", 9.3f);
                this.setParameter("BRIGHTNESS", 10.6f);
            }
            break;
            default: {
                this.setParameter("FUZINESS", 9f);
                this.setParameter("CONTRAST", 13.3f);
                this.setParameter("BRIGHTNESS", 10f);
                this.setParameter("SATURATION", 11f);
            }
        }
    }

    @Override
    public void setParameter(String paramName, float value) {
        switch (variant) {
            // Variants 0 and 3 ignore SATURATION.
            case 0:
                if (paramName.equals("FUZINESS")) {
                    fuzzinessFilter.fuzziness = value;
                } else if (paramName.equals("CONTRAST")) {
                    colorFilter.setParameter(paramName, value);
                } else if (paramName.equals("BRIGHTNESS")) {
                    colorFilter.setParameter(paramName, value);
                }
                break;
            case 2:
                if (paramName.equals("FUZINESS")) {
                    fuzzinessFilter.fuzziness = value;
                } else if (paramName.equals("SATURATION")
                        || paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")) {
                    colorFilter.setParameter(paramName, value);
                }
                break;
            case 1:
                if (paramName.equals("FUZINESS")) {
                    fuzzinessFilter.fuzziness = value;
                } else if (paramName.equals("CONTRAST")) {
                    colorFilter.setParameter(paramName, value);
                } else if (paramName.equals("BRIGHTNESS")) {
                    colorFilter.setParameter(paramName, value);
                } else if (paramName.equals("SATURATION")) {
                    colorFilter.setParameter(paramName, value);
                }
                break;
            case 3:
                if (paramName.equals("FUZINESS")) {
                    fuzzinessFilter.fuzziness = value;
                } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")) {
                    colorFilter.setParameter(paramName, value);
                }
                break;
            case 4:
                if (paramName.equals("FUZINESS")) {
                    fuzzinessFilter.fuzziness = value;
                } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")
                        || paramName.equals("SATURATION")) {
                    colorFilter.setParameter(paramName, value);
                }
                break;
            case 5:
                if (paramName.equals("FUZINESS")) {
                    fuzzinessFilter.fuzziness = value;
                } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")
                        || paramName.equals("SATURATION")) {
                    colorFilter.setParameter(paramName, value);
                }
                break;
            // Variant 6 and any other value land here.
            default:
                if (paramName.equals("FUZINESS")) {
                    fuzzinessFilter.fuzziness = value;
                } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")
                        || paramName.equals("SATURATION")) {
                    colorFilter.setParameter(paramName, value);
                }
        }
    }

    @Override
    public float getParameter(String paramName) {
        float res = 0;
        switch (variant) {
            case 0:
                if (paramName.equals("FUZINESS")) {
                    res = fuzzinessFilter.fuzziness;
                } else if (paramName.equals("CONTRAST")) {
                    res = colorFilter.getParameter(paramName);
                } else if (paramName.equals("BRIGHTNESS")) {
                    res = colorFilter.getParameter(paramName);
                }
                break;
            case 2:
                if (paramName.equals("FUZINESS")) {
                    res = fuzzinessFilter.fuzziness;
                } else if (paramName.equals("SATURATION")
                        || paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")) {
                    res = colorFilter.getParameter(paramName);
                }
                break;
            case 1:
                if (paramName.equals("FUZINESS")) {
                    res = fuzzinessFilter.fuzziness;
                } else if (paramName.equals("CONTRAST")) {
                    res = colorFilter.getParameter(paramName);
                } else if (paramName.equals("BRIGHTNESS")) {
                    res = colorFilter.getParameter(paramName);
                } else if (paramName.equals("SATURATION")) {
                    res = colorFilter.getParameter(paramName);
                }
                break;
            case 3:
                if (paramName.equals("FUZINESS")) {
                    res = fuzzinessFilter.fuzziness;
                } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")) {
                    res = colorFilter.getParameter(paramName);
                }
                break;
            case 4:
                if (paramName.equals("FUZINESS")) {
                    res = fuzzinessFilter.fuzziness;
                } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")
                        || paramName.equals("SATURATION")) {
                    res = colorFilter.getParameter(paramName);
                }
                break;
            case 5:
                if (paramName.equals("FUZINESS")) {
                    res = fuzzinessFilter.fuzziness;
                } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")
                        || paramName.equals("SATURATION")) {
                    res = colorFilter.getParameter(paramName);
                }
                break;
            default:
                if (paramName.equals("FUZINESS")) {
                    res = fuzzinessFilter.fuzziness;
                } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")
                        || paramName.equals("SATURATION")) {
                    res = colorFilter.getParameter(paramName);
                }
        }
        return res;
    }

    @Override
    public void apply(FilterContext context) {
        // Every branch connects the same way, so the result does not depend on variant.
        switch (variant) {
            case 1:
                this.connect(context);
                break;
            case 2:
                this.connect(context);
                break;
            case 3:
                this.connect(context);
                break;
            case 4:
                this.connect(context);
                break;
            case 5:
                this.connect(context);
                break;
            default:
                this.connect(context);
        }
    }

    @Override
    public boolean isAdjustable() {
        return adjustable;
    }

    @Override
    public FilterType getType() {
        // Every branch yields this.type.
        FilterType ret = this.type;
        switch (variant) {
            case 1:
                ret = this.type;
                break;
            case 2:
                ret = this.type;
                break;
            case 3:
                ret = this.type;
                break;
            case 4:
                ret = this.type;
                break;
            case 5:
                ret = this.type;
                break;
            default:
                ret = this.type;
        }
        return ret;
    }

}
