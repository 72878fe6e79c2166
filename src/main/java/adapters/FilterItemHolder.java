/*
 * Binds one filter entry to its row views and renders its preview on the owner's worker. bind
 * marks the row as selected by comparing it with the owner's filter list at selectedIndex, then
 * sets the tap. On a full bind it also resolves the filter object from FilterRegistry, sets the
 * label and lock, and cancels this holder's earlier ThumbnailTask before it queues a new one.
 * ThumbnailTask scales the editor's working bitmap down, runs the filter's effects or native
 * filter over the copy, and posts the result to the main thread, where the cancelled flag decides
 * whether it is shown.
 */
package adapters;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

import java.util.List;

import app.base.FilterEffect;
import app.chain.EffectChain;
import effect.Effect;
import app.editor.TextColorCallback;
import app.filter2.BaseFilter;
import app.filters.FilterRegistry;
import ru.quavilio.jalvevia.nativelib.FiltersNative;
import app.model.FilterType;
import holders.OwnerRef;
import panels.PanelBinding;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.ImageEditorFilter;
import util.ViewUtils;

/**
 * One row of the filter list: the filter's name, a thumbnail of the editor's image through that
 * filter (GL filters show the image as it is: the renderer draws nothing here) and a lock on the
 * premium filters. A tap selects the row.
 */
public final class FilterItemHolder extends RecyclerView.ViewHolder {
    public final PanelBinding binding;
    public ThumbnailTask task;

    public FilterItemHolder(PanelBinding binding) {
        super((View) binding.root);
        this.binding = binding;
    }

    public void bind(FilterType type, OwnerRef listener, int selectedIndex, List payloads) {
        ImageEditorFilter owner = (ImageEditorFilter) listener.owner;
        // The comparison is by identity, so the row is selected only when the entry at
        // selectedIndex is this very FilterType; a null type matches a null entry.
        itemView.setSelected(owner.adapter.filters.get(selectedIndex) == type);
        // The position is read when the row is tapped, not when it is bound, so a row that has
        // moved since still reports where it is now.
        itemView.setOnClickListener(v -> owner.selectFilter(getBindingAdapterPosition()));
        // A partial bind (non-empty payloads) refreshes only the selection and the click, and
        // keeps the label, lock and thumbnail already shown.
        if (payloads != null && !payloads.isEmpty()) {
            return;
        }
        // A null type is the "none" row: its filter is null, so it shows no lock and its thumbnail
        // is the plain scaled image.
        Object filter = type == null ? null : FilterRegistry.getInstance().filtersByType.get(type);
        ((TextView) binding.secondaryButton).setText(type == null ? itemView.getContext().getString(R.string.filter_none) : type.name());
        ((ImageView) binding.primaryButton).setVisibility(isPremium(filter) ? View.VISIBLE : View.GONE);
        ImageView image = (ImageView) binding.content;
        // Clearing first keeps a reused row from showing the previous filter's thumbnail while the
        // new one renders.
        image.setImageBitmap(null);
        if (task != null) {
            // The old task may still be running. The flag makes it stop before rendering or before
            // showing, so it cannot overwrite this row's new image.
            task.cancelled = true;
        }
        // With no listener or no working bitmap, no task is queued and the row stays blank.
        Bitmap source = owner.listener == null ? null : ((TextColorCallback) owner.listener).editor.workingBitmap;
        if (source != null) {
            task = new ThumbnailTask(image, source, filter);
            owner.worker.execute(task);
        }
    }

    /**
     * The lock icon depends on the filter's kind: a BaseFilter uses enabled, an EffectChain uses
     * premium and a FilterEffect uses isAdjustable(). A null filter or any other type gives false.
     */
    static boolean isPremium(Object filter) {
        return filter instanceof BaseFilter ? ((BaseFilter) filter).enabled
                : filter instanceof EffectChain ? ((EffectChain) filter).premium
                : filter instanceof FilterEffect && ((FilterEffect) filter).isAdjustable();
    }

    /** Renders a row's thumbnail off the UI thread and shows it unless the row was rebound. */
    public static final class ThumbnailTask implements Runnable {
        /**
         * The field is volatile because bind writes it on the main thread while the worker and the
         * posted runnable read it.
         */
        public volatile boolean cancelled;
        final ImageView image;
        final Bitmap source;
        final Object filter;

        ThumbnailTask(ImageView image, Bitmap source, Object filter) {
            this.image = image;
            this.source = source;
            this.filter = filter;
        }

        @Override
        public void run() {
            // A recycled source cannot be scaled, so the task ends without posting anything.
            if (cancelled || source.isRecycled()) {
                return;
            }
            int size = ViewUtils.dpToPx(64);
            // The longer side is fitted to 64 dp and never enlarged. If 64 dp is 168 px, a
            // 4000x3000 source gives scale 0.042 and a 168x126 thumbnail, while a 100x80 source
            // keeps scale 1.
            float scale = Math.min(1f, size / (float) Math.max(source.getWidth(), source.getHeight()));
            // max(1, ...) keeps each side at least one pixel for very thin images. copy() gives a
            // mutable ARGB_8888 bitmap that the effects and matToBitmap can write into.
            Bitmap thumb = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true).copy(Bitmap.Config.ARGB_8888, true);
            if (filter instanceof EffectChain) {
                EffectChain chain = (EffectChain) filter;
                // Locking the effect list keeps it fixed while this worker walks it. Each effect
                // may return a new bitmap, which becomes the input to the next effect.
                synchronized (chain.effects) {
                    for (Effect effect : chain.effects) {
                        thumb = effect.apply(thumb);
                    }
                }
            } else if (filter instanceof BaseFilter) {
                Mat src = new Mat(thumb.getHeight(), thumb.getWidth(), CvType.CV_8UC4);
                Mat dst = new Mat(thumb.getHeight(), thumb.getWidth(), CvType.CV_8UC4);
                Utils.bitmapToMat(thumb, src);
                // Locking on the filter serialises thumbnails of the same filter while the shared
                // scale factor is set and then used by apply.
                synchronized (filter) {
                    // Sizes in pixels shrink with the thumbnail; RenderThread sets the factor back to 1.
                    FilterRegistry.getInstance().scaleFactor = scale;
                    FiltersNative.setScaleFactor(scale);
                    ((BaseFilter) filter).apply(src, dst);
                }
                // dst is written back into thumb, which therefore has to be mutable and the same
                // size. Both Mats are released by hand right afterwards.
                Utils.matToBitmap(dst, thumb);
                src.release();
                dst.release();
            }
            Bitmap result = thumb;
            // The cancelled check is repeated on the main thread because bind may have run again
            // between rendering and this post.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!cancelled) {
                    image.setImageBitmap(result);
                }
            });
        }
    }
}
