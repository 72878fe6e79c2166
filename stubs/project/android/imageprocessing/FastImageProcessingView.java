// Stand-in for the GL filter library's view. There is no GL here: it keeps the pipeline and a
// render request draws nothing.
package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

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
    }
}
