// Stand-in for a GL node of the filter graph: there is no GL here, so it keeps its place in the
// graph and draws nothing.
package app.overlay;

import android.content.Context;

import app.gl.GlFilter;

public class OverlayEffect extends GlFilter {

    public OverlayEffect(Context context) {
    }

    public OverlayEffect(Context context, int drawable, int mode) {
    }
}
