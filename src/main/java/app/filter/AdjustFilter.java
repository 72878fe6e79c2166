/*
 * Builds one of several fixed image-effect graphs inside a FilterEffect and exposes a few of its
 * settings as named parameters. Each constructor switches on variant, creates effect nodes and
 * wires them with connect and setInput. It then registers them: the first node through setStart,
 * the last through setEnd, and each node in between through addNode, with the last node also
 * connected to this. The fields colorFilter and fuzzinessFilter keep references to nodes in the
 * built graph, so setParameter, getParameter and applyDefaults switch on the same variant to send
 * each name to one of them. apply and getType behave the same for every variant.
 */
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

public final class AdjustFilter extends FilterEffect {
    /**
     * Returned unchanged by getType for every variant.
     */
    public final FilterType type;
    /**
     * False in every branch of the two-argument constructor and true in every branch of the
     * Context constructor; isAdjustable returns it as is.
     */
    public final boolean adjustable;
    /**
     * Set in every branch of both constructors to the same instance that is wired into the graph,
     * so a CONTRAST, BRIGHTNESS or SATURATION write through setParameter changes a node that sits
     * in the chain.
     */
    public final ImageAdjustFilter colorFilter;
    /**
     * The BrightnessEffect where the split, scale, split branch rejoins; FUZINESS reads and writes
     * its fuzziness field directly.
     */
    public final BrightnessEffect fuzzinessFilter;
    /**
     * Only meaningful together with the constructor used. Both constructors switch on overlapping
     * numbers, so variant 1 through the Context constructor builds that constructor's default
     * graph, while setParameter still treats it as case 1.
     */
    public final int variant;

    /**
     * Variant 1 builds a gamma, tone, merge, colour-adjust, vignette chain. Every other value,
     * including 0 and 2 (which applyDefaults, setParameter and getParameter handle as their own
     * cases), falls to the default branch below.
     */
    public AdjustFilter(FilterType type, int variant) {
        this.variant = variant;
        switch (variant) {
            case 1: {
                this.type = type;
                adjustable = false;
                // setParameter and getParameter for variant 1 handle all four of these names.
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                params.add("SATURATION");
                parameterNames = params;

                GammaEffect gamma = new GammaEffect(2, -2f);
                ToneEffect tone = new ToneEffect(20f, 0.03f);
                SplitFilter firstSplit = new SplitFilter(0);
                ScaleFilter scale = new ScaleFilter(2);
                SplitFilter secondSplit = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                // Starts at 9, the same FUZINESS value applyDefaults writes for variant 1.
                fuzzinessFilter.fuzziness = 9f;

                // Raw field values for this graph. applyDefaults later sends CONTRAST 13,
                // BRIGHTNESS 10 and SATURATION 11 through setParameter, and how those map onto
                // these fields is decided inside ImageAdjustFilter.
                colorFilter = new ImageAdjustFilter();
                colorFilter.contrast = 1.5f;
                colorFilter.saturation = 1.1f;
                colorFilter.brightness = 0;

                VignetteEffect vignette = new VignetteEffect(1);

                gamma.connect(tone);
                tone.connect(firstSplit);
                tone.connect(fuzzinessFilter);
                firstSplit.connect(scale);
                scale.connect(secondSplit);
                secondSplit.connect(fuzzinessFilter);
                // tone feeds fuzzinessFilter both directly and through the split, scale, split
                // branch. These calls pin the direct path to input 0 and the branch to input 1,
                // and the same pattern recurs in every variant.
                fuzzinessFilter.setInput(tone, 0);
                fuzzinessFilter.setInput(secondSplit, 1);

                // After the merge the chain runs fuzzinessFilter, colorFilter, vignette, and
                // vignette feeds this.
                fuzzinessFilter.connect(colorFilter);
                colorFilter.connect(vignette);

                vignette.connect(this);
                // gamma is registered as the start and vignette as the end, and the six nodes
                // between are added in wiring order, so each wired node is registered exactly
                // once.
                setStart(gamma);
                addNode(tone);
                addNode(firstSplit);
                addNode(scale);
                addNode(secondSplit);
                addNode(fuzzinessFilter);
                addNode(colorFilter);
                setEnd(vignette);
            }
            break;
            // Reached for every variant except 1. Here tone starts the graph, colorFilter runs
            // before the merge instead of after it, and a GlowEffect ends the chain.
            default: {
                this.type = type;
                adjustable = false;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                parameterNames = params;

                ToneEffect tone = new ToneEffect(7f, 0.03f);
                // Raw colorFilter values for this branch: saturation 1, contrast 1.4, brightness
                // 0.
                colorFilter = new ImageAdjustFilter();
                colorFilter.saturation = 1f;
                colorFilter.contrast = 1.4f;
                colorFilter.brightness = 0f;

                SplitFilter firstSplit = new SplitFilter(0);
                ScaleFilter scale = new ScaleFilter(2);
                SplitFilter secondSplit = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 9f;

                GlowEffect glow = new GlowEffect(1, 0.4f);

                tone.connect(colorFilter);

                // colorFilter fans out to the split branch and directly to fuzzinessFilter, so in
                // this branch the merge mixes colour-adjusted output rather than tone output.
                colorFilter.connect(firstSplit);
                colorFilter.connect(fuzzinessFilter);
                firstSplit.connect(scale);
                scale.connect(secondSplit);
                secondSplit.connect(fuzzinessFilter);

                fuzzinessFilter.setInput(colorFilter, 0);
                fuzzinessFilter.setInput(secondSplit, 1);

                // glow is the end node and the only one connected to this.
                fuzzinessFilter.connect(glow);
                glow.connect(this);

                // tone starts and glow ends; the five nodes between are added in the order they
                // were wired.
                setStart(tone);

                addNode(colorFilter);
                addNode(firstSplit);
                addNode(scale);
                addNode(secondSplit);
                addNode(fuzzinessFilter);
                setEnd(glow);
            }
        }
    }

    /**
     * Every branch sets adjustable to true and builds an OverlayEffect from context. Branch 6
     * passes only the context, while the others also pass a drawable resource id and a number.
     */
    public AdjustFilter(int variant, Context context, FilterType type) {
        this.variant = variant;
        switch (variant) {

            // Variant 3 chains two merge stages. colorFilter, vignette and paint lead into the
            // first merge at fuzzinessFilter, then overlay and lut lead into a second merge at
            // lutFuzziness, which ends the chain.
            case 3: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                parameterNames = params;

                // No contrast, saturation or brightness is assigned here, so until applyDefaults
                // or setParameter runs this node holds whatever ImageAdjustFilter's constructor
                // sets.
                colorFilter = new ImageAdjustFilter();
                VignetteEffect vignette = new VignetteEffect(2);
                PaintEffect paint = new PaintEffect(130f, 0.04f, 1);
                SplitFilter firstSplit = new SplitFilter(0);
                ScaleFilter scale = new ScaleFilter(2);
                SplitFilter secondSplit = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                // 6, the same FUZINESS value applyDefaults writes for variant 3.
                fuzzinessFilter.fuzziness = 6f;

                OverlayEffect overlay = new OverlayEffect(context, R.drawable.matte, 4);

                LutEffect lut = new LutEffect(context, R.drawable.glamour);
                SplitFilter lutFirstSplit = new SplitFilter(0);
                ScaleFilter lutScale = new ScaleFilter(2);
                SplitFilter lutSecondSplit = new SplitFilter(1);

                // lutFuzziness is a local node: setParameter only touches fuzzinessFilter, so this
                // node's fuzziness stays 12 after construction.
                BrightnessEffect lutFuzziness = new BrightnessEffect();
                lutFuzziness.fuzziness = 12f;

                colorFilter.connect(vignette);
                vignette.connect(paint);
                paint.connect(firstSplit);
                paint.connect(fuzzinessFilter);
                firstSplit.connect(scale);
                scale.connect(secondSplit);
                secondSplit.connect(fuzzinessFilter);
                fuzzinessFilter.setInput(paint, 0);
                fuzzinessFilter.setInput(secondSplit, 1);

                fuzzinessFilter.connect(overlay);

                overlay.connect(lut);

                // The second stage is wired like the first but with its own split, scale and split
                // nodes rather than sharing the first stage's; lut goes to input 0 and the branch
                // to input 1.
                lut.connect(lutFirstSplit);
                lut.connect(lutFuzziness);

                lutFirstSplit.connect(lutScale);
                lutScale.connect(lutSecondSplit);
                lutSecondSplit.connect(lutFuzziness);

                lutFuzziness.setInput(lut, 0);
                lutFuzziness.setInput(lutSecondSplit, 1);

                lutFuzziness.connect(this);

                // colorFilter is registered as the start, ahead of vignette and paint; the eleven
                // nodes between are added in wiring order and lutFuzziness ends the chain.
                setStart(colorFilter);

                addNode(vignette);
                addNode(paint);
                addNode(firstSplit);
                addNode(scale);
                addNode(secondSplit);
                addNode(fuzzinessFilter);
                addNode(overlay);
                addNode(lut);
                addNode(lutFirstSplit);
                addNode(lutScale);
                addNode(lutSecondSplit);

                setEnd(lutFuzziness);
            }
            break;
            // Variant 4 merges three times: at edgeBlur, at mergeBlur, and finally at
            // fuzzinessFilter, which is also the end node.
            case 4: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                params.add("SATURATION");
                parameterNames = params;

                // grayscale is the start node, and both paths below begin from its output.
                GrayscaleEffect grayscale = new GrayscaleEffect();
                colorFilter = new ImageAdjustFilter();
                // Raw values: saturation 1, contrast 1.5, brightness 0.05.
                colorFilter.saturation = 1;
                colorFilter.contrast = 1.5f;
                colorFilter.brightness = 0.05f;

                ToneEffect tone = new ToneEffect(8f, 0.03f);
                OverlayEffect overlay = new OverlayEffect(context, R.drawable.sketch1, 5);
                VignetteEffect vignette = new VignetteEffect(0);

                EdgeEffect edges = new EdgeEffect();

                // Both BlurEffect nodes are two-input merge points here; they are built with 3 and
                // 1 respectively.
                BlurEffect edgeBlur = new BlurEffect(3);
                BlurEffect mergeBlur = new BlurEffect(1);

                SplitFilter firstSplit = new SplitFilter(0);
                ScaleFilter scale = new ScaleFilter(2);
                SplitFilter secondSplit = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 12f;

                // grayscale fans out. One path runs colorFilter, tone, overlay; the other runs the
                // vignette into edges and edgeBlur.
                grayscale.connect(colorFilter);
                grayscale.connect(vignette);

                colorFilter.connect(tone);

                tone.connect(overlay);

                overlay.connect(mergeBlur);
                // vignette feeds edges and edgeBlur directly, so edgeBlur receives both the
                // vignette output and the edges computed from it.
                vignette.connect(edges);
                vignette.connect(edgeBlur);

                edges.connect(edgeBlur);

                // edgeBlur takes the vignette output on input 0 and the edge output on input 1.
                edgeBlur.setInput(vignette, 0);
                edgeBlur.setInput(edges, 1);

                edgeBlur.connect(mergeBlur);

                // mergeBlur merges the overlay path on input 0 with the blurred edge path on input 1.
                mergeBlur.setInput(overlay, 0);
                mergeBlur.setInput(edgeBlur, 1);

                // mergeBlur fans out to the split branch and to fuzzinessFilter.
                mergeBlur.connect(firstSplit);
                mergeBlur.connect(fuzzinessFilter);

                firstSplit.connect(scale);
                scale.connect(secondSplit);
                secondSplit.connect(fuzzinessFilter);

                fuzzinessFilter.setInput(mergeBlur, 0);
                fuzzinessFilter.setInput(secondSplit, 1);

                fuzzinessFilter.connect(this);
                // grayscale starts and fuzzinessFilter ends. The ten nodes between are added
                // grouped by path: the colour path, then the edge path with mergeBlur, then the
                // split branch.
                setStart(grayscale);

                addNode(colorFilter);
                addNode(tone);
                addNode(overlay);

                addNode(vignette);
                addNode(edges);
                addNode(edgeBlur);
                addNode(mergeBlur);

                addNode(firstSplit);
                addNode(scale);
                addNode(secondSplit);

                setEnd(fuzzinessFilter);
            }
            break;
            // Variant 5: gamma, two tone nodes in sequence, the merge at fuzzinessFilter,
            // colorFilter, then overlay as the end node.
            case 5: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                parameterNames = params;

                GammaEffect gamma = new GammaEffect(2, -2.2f);
                // These two nodes use the three-argument ToneEffect constructor; the merge takes
                // its direct input from secondTone.
                ToneEffect firstTone = new ToneEffect(10f, 0.02f, 1);
                ToneEffect secondTone = new ToneEffect(1f, 0.00f, 3);

                SplitFilter firstSplit = new SplitFilter(0);
                ScaleFilter scale = new ScaleFilter(2);
                SplitFilter secondSplit = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 12f;

                // Raw values: saturation 1, contrast 1.2, brightness 0.02.
                colorFilter = new ImageAdjustFilter();
                colorFilter.saturation = 1f;
                colorFilter.contrast = 1.2f;
                colorFilter.brightness = 0.02f;

                OverlayEffect overlay = new OverlayEffect(context, R.drawable.a2, 6);

                gamma.connect(firstTone);
                firstTone.connect(secondTone);
                secondTone.connect(firstSplit);
                secondTone.connect(fuzzinessFilter);
                firstSplit.connect(scale);
                scale.connect(secondSplit);
                secondSplit.connect(fuzzinessFilter);

                fuzzinessFilter.setInput(secondTone, 0);
                fuzzinessFilter.setInput(secondSplit, 1);
                fuzzinessFilter.connect(colorFilter);
                colorFilter.connect(overlay);
                overlay.connect(this);

                setStart(gamma);

                addNode(firstTone);
                addNode(secondTone);
                addNode(firstSplit);
                addNode(scale);
                addNode(secondSplit);
                addNode(fuzzinessFilter);
                addNode(colorFilter);
                setEnd(overlay);
            }
            break;
            // Variant 6 repeats variant 1's nodes, values and wiring up to the vignette, which is
            // built with 4 where variant 1 uses 1. It then adds an OverlayEffect built from
            // context alone as the end node.
            case 6: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                params.add("SATURATION");
                parameterNames = params;

                GammaEffect gamma = new GammaEffect(2, -2f);
                ToneEffect tone = new ToneEffect(20f, 0.03f);

                SplitFilter firstSplit = new SplitFilter(0);
                ScaleFilter scale = new ScaleFilter(2);
                SplitFilter secondSplit = new SplitFilter(1);
                // fuzziness is not assigned here, unlike in variant 1; applyDefaults handles 6 in
                // its default branch and writes 9.
                fuzzinessFilter = new BrightnessEffect();

                colorFilter = new ImageAdjustFilter();

                colorFilter.contrast = 1.5f;
                colorFilter.saturation = 1.1f;
                colorFilter.brightness = 0;

                VignetteEffect vignette = new VignetteEffect(4);

                OverlayEffect overlay = new OverlayEffect(context);

                gamma.connect(tone);
                tone.connect(firstSplit);
                tone.connect(fuzzinessFilter);
                firstSplit.connect(scale);
                scale.connect(secondSplit);
                secondSplit.connect(fuzzinessFilter);
                fuzzinessFilter.setInput(tone, 0);
                fuzzinessFilter.setInput(secondSplit, 1);

                fuzzinessFilter.connect(colorFilter);
                colorFilter.connect(vignette);
                vignette.connect(overlay);
                overlay.connect(this);
                setStart(gamma);
                addNode(tone);
                addNode(firstSplit);
                addNode(scale);
                addNode(secondSplit);
                addNode(fuzzinessFilter);
                addNode(colorFilter);
                addNode(vignette);
                setEnd(overlay);
            }
            break;
            // Every other variant number. It has the same shape as variant 6 without the vignette,
            // and the ScaleFilter is built with 1 where the other branches use 2.
            default: {
                this.type = type;
                adjustable = true;
                List<String> params = new ArrayList<String>();
                params.add("FUZINESS");
                params.add("CONTRAST");
                params.add("BRIGHTNESS");
                params.add("SATURATION");
                parameterNames = params;

                GammaEffect gamma = new GammaEffect(2, -2f);
                ToneEffect tone = new ToneEffect(3f, 0.03f);
                SplitFilter firstSplit = new SplitFilter(0);
                ScaleFilter scale = new ScaleFilter(1);
                SplitFilter secondSplit = new SplitFilter(1);

                fuzzinessFilter = new BrightnessEffect();
                fuzzinessFilter.fuzziness = 9f;

                // Raw values: contrast 1.3, saturation 1, brightness -0.05.
                colorFilter = new ImageAdjustFilter();

                colorFilter.contrast = 1.3f;
                colorFilter.saturation = 1;
                colorFilter.brightness = -0.05f;

                OverlayEffect overlay = new OverlayEffect(context, R.drawable.popart2, 3);
                gamma.connect(tone);
                tone.connect(firstSplit);
                tone.connect(fuzzinessFilter);
                firstSplit.connect(scale);
                scale.connect(secondSplit);
                secondSplit.connect(fuzzinessFilter);
                fuzzinessFilter.setInput(tone, 0);
                fuzzinessFilter.setInput(secondSplit, 1);

                fuzzinessFilter.connect(colorFilter);
                colorFilter.connect(overlay);

                overlay.connect(this);
                setStart(gamma);
                addNode(tone);
                addNode(firstSplit);
                addNode(scale);
                addNode(secondSplit);
                addNode(fuzzinessFilter);
                addNode(colorFilter);
                setEnd(overlay);
            }
        }

    }

    /**
     * Writes this variant's starting values through setParameter, so each one is routed exactly
     * like a later change, and any name a variant's setParameter does not handle is ignored there.
     * The FUZINESS value matches the fuzziness the constructor set for every variant except 6,
     * whose constructor leaves it unset.
     */
    @Override
    public void applyDefaults() {
        switch (variant) {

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
            // For variant 2, setParameter sends SATURATION, CONTRAST and BRIGHTNESS to
            // colorFilter.
            case 2: {
                setParameter("FUZINESS", 9f);
                setParameter("SATURATION", 10);
                setParameter("CONTRAST", 10.6f);
                setParameter("BRIGHTNESS", 8.3f);
            }
            break;
            // For variant 3, the 6 goes straight into fuzzinessFilter.fuzziness, while 6.6 and 10
            // go to colorFilter.setParameter as CONTRAST and BRIGHTNESS.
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
            // Covers 6 and any other number not listed; setParameter's default branch also handles
            // the SATURATION write.
            default: {
                this.setParameter("FUZINESS", 9f);
                this.setParameter("CONTRAST", 13.3f);
                this.setParameter("BRIGHTNESS", 10f);
                this.setParameter("SATURATION", 11f);
            }
        }
    }

    /**
     * FUZINESS is stored in fuzzinessFilter.fuzziness, and the colour names are passed unchanged
     * to colorFilter.setParameter. Names are matched with case-sensitive equals, and a name the
     * variant does not handle is dropped without error. A null paramName throws
     * NullPointerException at the first equals call.
     */
    @Override
    public void setParameter(String paramName, float value) {
        switch (variant) {
            // Variant 0 ignores SATURATION.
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
            // Variant 1 handles all four names.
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
            // Variant 3 ignores SATURATION.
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
            default:
                if (paramName.equals("FUZINESS")) {
                    fuzzinessFilter.fuzziness = value;
                } else if (paramName.equals("CONTRAST") || paramName.equals("BRIGHTNESS")
                        || paramName.equals("SATURATION")) {
                    colorFilter.setParameter(paramName, value);
                }
        }
    }

    /**
     * Reads back from the same node that setParameter writes for each variant. Any name the
     * variant does not route returns 0, for example SATURATION for variant 0 or 3.
     */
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

    /**
     * Every branch makes the same call, so the variant does not change what happens: this is
     * connected to the given FilterContext.
     */
    @Override
    public void apply(FilterContext context) {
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

    /**
     * Each branch returns this.type, so the result never depends on variant.
     */
    @Override
    public FilterType getType() {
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
