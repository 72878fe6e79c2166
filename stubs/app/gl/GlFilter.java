// Stand-in for the GL filter library's one-shader node. There is no GL here: a node keeps its
// inputs and outputs in the filter graph, and its shader is never compiled or drawn.
package app.gl;

import app.model.FilterType;
import filtercontext.FilterContext;
import filtercore.FilterChain;
import pipeline.ToneEffect;

public abstract class GlFilter extends FilterChain {
    public int program;
    public int width;
    public int height;
    public final ToneEffect[] inputs = new ToneEffect[2];

    /** Which input slot a node feeds, for nodes that take two. */
    public void setInput(ToneEffect node, int location) {
        inputs[location] = node;
    }

    public void setParameter(String key, float value) {
    }

    public float getParameter(String key) {
        return 0f;
    }

    public void reset() {
    }

    public void release() {
    }

    public void onSizeChanged() {
    }

    public void initUniformLocations() {
    }

    public void applyUniforms() {
    }

    public FilterType getType() {
        return null;
    }

    public boolean isCustom() {
        return false;
    }

    public String getFragmentShader() {
        return null;
    }

    public void bindContext(FilterContext context) {
    }
}
