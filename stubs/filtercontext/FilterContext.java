// Stand-in for the GL filter library's bitmap output, the end of a filter graph: it would read the
// rendered frame back and hand it to the callback. There is no GL here: the frame it gets is the
// unchanged image, and the callback gets a copy of it, as it recycles what it is given.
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

    @Override
    public void render(Bitmap frame) {
        callback.deliverBitmap(frame.copy(Bitmap.Config.ARGB_8888, true));
    }
}
