// Stand-in for a GL node of the filter graph: there is no GL here, so it keeps its place in the
// graph and draws nothing.
package app.tone;

import app.gl.GlFilter;

public class GammaEffect extends GlFilter {

    public GammaEffect(int mode, float gamma) {
    }
}
