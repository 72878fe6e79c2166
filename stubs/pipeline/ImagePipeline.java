// Stand-in for the GL filter library's pipeline (the GLSurfaceView renderer that draws the root
// renderers' graphs). There is no GL here: it keeps the root renderers and draws nothing.
package pipeline;

import java.util.ArrayList;
import java.util.List;

import filtercore.FilterRenderer;

public class ImagePipeline {
    public boolean rendering;
    public final List<FilterRenderer> rootRenderers = new ArrayList<>();

    public void startRendering() {
        rendering = true;
    }

    public synchronized void removeRootRenderer(FilterRenderer renderer) {
        rootRenderers.remove(renderer);
    }

    /** Frees a filter's GL objects on the GL thread; without GL there are none. */
    public void destroyFilter(ToneEffect filter) {
    }
}
