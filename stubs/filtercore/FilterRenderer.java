// Stand-in for the GL filter library's image input: the bitmap that feeds a filter graph, at the
// size it is to be rendered. There is no GL here, so nothing is uploaded or drawn.
package filtercore;

import android.graphics.Bitmap;

import project.android.imageprocessing.FastImageProcessingView;

public class FilterRenderer extends FilterChain {
    public final Bitmap bitmap;
    public int imageWidth;
    public int imageHeight;
    public int renderWidth;
    public int renderHeight;

    public FilterRenderer(FastImageProcessingView view, Bitmap bitmap) {
        this.bitmap = bitmap;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
    }

    public void setRenderSize(int width, int height) {
        renderWidth = width;
        renderHeight = height;
    }
}
