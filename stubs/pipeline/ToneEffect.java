// Stand-in for the GL filter library's renderer base. There is no GL here: renderers keep their
// place in the filter graph, draw nothing, and pass frames on unchanged.
package pipeline;

import android.graphics.Bitmap;

public abstract class ToneEffect {

    /** Takes a frame from the renderer before it; without GL a node leaves it unchanged. */
    public void render(Bitmap frame) {
    }

    /** Frees the renderer's GL objects; without GL there are none. */
    public void destroy() {
    }
}
