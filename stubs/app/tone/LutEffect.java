// Stand-in for a GL node of the filter graph: there is no GL here, so it keeps its place in the
// graph and draws nothing.
package app.tone;

import android.content.Context;

import app.gl.GlFilter;

public class LutEffect extends GlFilter {

    public LutEffect(Context context, int lookupDrawable) {
    }
}
