// Stand-in for the GL filter library's renderer base. There is no GL here: renderers keep their
// place in the filter graph and draw nothing.
package pipeline;

public abstract class ToneEffect {

    /** Frees the renderer's GL objects; without GL there are none. */
    public void destroy() {
    }
}
