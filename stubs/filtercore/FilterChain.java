// Stand-in for the GL filter library's renderer with outputs: keeps the renderers it feeds (the
// filter graph's edges) and hands frames on to them unchanged, as there is no GL here.
package filtercore;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import pipeline.ToneEffect;

public abstract class FilterChain extends ToneEffect {
    public final List<ToneEffect> targets = new ArrayList<>();

    public void connect(ToneEffect target) {
        targets.add(target);
    }

    @Override
    public void render(Bitmap frame) {
        for (ToneEffect target : targets) {
            target.render(frame);
        }
    }

    public void removeTarget(ToneEffect target) {
        targets.remove(target);
    }
}
