// Stand-in for a GL node of the filter graph: there is no GL here, so it keeps its place in the
// graph and draws nothing.
package app.graph;

import app.gl.GlFilter;

public class GrayscaleEffect extends GlFilter {
}
