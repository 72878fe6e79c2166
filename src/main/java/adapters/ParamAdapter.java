/*
 * Feeds a RecyclerView of image cells from one mixed list. A String entry is an asset path: it is
 * decoded at 64x64 dp, and a tap goes through an ActionClickListener of kind 2 with the whole
 * callback. Any other entry is unboxed as an Integer drawable id, and a tap calls the callback
 * directly as a CropCallback. Callers fill items themselves and must notify the adapter after
 * changing it.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.editor.CropCallback;
import app.imaging.ImageUtils;
import ru.quavilio.jalvevia.R;
import util.ViewUtils;

/**
 * An image list: sticker asset paths for the sticker panel (callback: its OwnerRef), or bubble
 * drawable ids for the text tool (callback: a CropCallback). A tap adds the sticker or picks the
 * bubble.
 */
public final class ParamAdapter extends RecyclerView.Adapter<ParamAdapter.Holder> {
    /**
     * The list is raw so that both String and Integer entries fit; any other type fails with
     * ClassCastException when its cell is bound.
     */
    public final ArrayList items = new ArrayList();
    public final Object callback;

    public ParamAdapter(Object callback) {
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be an ImageView, because onBindViewHolder casts itemView back to
        // one.
        return new Holder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        Object item = items.get(position);
        if (item instanceof String) {
            image.setImageBitmap(ImageUtils.loadAssetBitmap(ViewUtils.dpToPx(64), ViewUtils.dpToPx(64), image.getContext(), (String) item));
            // A new listener is set on every bind, so a reused cell always acts on its current
            // item.
            image.setOnClickListener(new ActionClickListener(callback, 2, item));
        } else {
            // Holding the id in a local lets the lambda capture it for this cell.
            int bubble = (Integer) item;
            image.setImageResource(bubble);
            image.setOnClickListener(v -> ((CropCallback) callback).onBubbleSelected(bubble));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
