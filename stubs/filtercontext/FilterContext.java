// Stand-in for the GL filter library's bitmap output, the end of a filter graph: it would read the
// rendered frame back and hand it to the callback. There is no GL here, so no frame is rendered.
package filtercontext;

import android.graphics.Bitmap;

import pipeline.ToneEffect;

public class FilterContext extends ToneEffect {
    public final BitmapCallback callback;

    public interface BitmapCallback {
        void deliverBitmap(Bitmap bitmap);
    }

    public FilterContext(BitmapCallback callback) {
        this.callback = callback;
    }
}
