// Stand-in for the GL filter library's view. There is no GL here: it keeps the pipeline, and a
// render request draws nothing but hands each root renderer's image on, unchanged, down its graph.
package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import filtercore.FilterRenderer;
import pipeline.ImagePipeline;

public class FastImageProcessingView extends GLSurfaceView {
    public ImagePipeline pipeline;

    public FastImageProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPipeline(ImagePipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public void requestRender() {
        if (pipeline == null || !pipeline.rendering) {
            return;
        }
        List<FilterRenderer> roots;
        synchronized (pipeline) {
            roots = new ArrayList<>(pipeline.rootRenderers);
        }
        for (FilterRenderer root : roots) {
            root.render(root.bitmap);
        }
    }
}
