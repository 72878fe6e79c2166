// Stand-in for a GL node of the filter graph: there is no GL here, so it keeps its place in the
// graph and draws nothing.
package app.tone;

import app.gl.GlFilter;

public class ToneEffect extends GlFilter {

    public ToneEffect(float levels, float amount) {
    }

    public ToneEffect(float levels, float amount, int mode) {
    }
}
