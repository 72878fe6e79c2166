/*
 * Shows avatar part images in a grid. Each bind clears the icon and builds a PartThumbnailTask
 * that holds weak references to the asset pack manager and the icon view. The task is then run on
 * App.backgroundExecutor. Clicks go to ActionClickListener action 1 with the part path. The
 * holder's downloadTask links a bind to its pending load, and recycling a holder flags that task
 * as cancelled.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.TargetTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.PartThumbnailTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import layouts.PartItemBinding;
import cache.BitmapLruCache;
import com.google.android.play.core.assetpacks.AssetPackManager;
import app.avatar.presenter.PartsController;
import ru.quavilio.jalvevia.App;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.model.PackInfo;
import util.ViewUtils;

public final class PartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AssetPackManager packStore;
    public final ArrayList items;
    public final PackInfo pack;
    public final BitmapLruCache cache;
    public final PartsController presenter;

    public PartAdapter(List items, PackInfo pack, BitmapLruCache cache, AssetPackManager store, PartsController presenter) {
        this.packStore = store;
        // The caller's list is copied, so later changes to it don't shift this adapter's positions
        // or count.
        this.items = new ArrayList(items);
        this.pack = pack;
        this.cache = cache;
        this.presenter = presenter;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PartViewHolder viewHolder = (PartViewHolder) holder;
        String partPath = (String) this.items.get(position);
        PartItemBinding itemViews = viewHolder.binding;
        // Clearing the bitmap keeps a recycled row from showing the previous part while the new
        // one loads.
        itemViews.icon.setImageBitmap(null);
        PartThumbnailTask task = new PartThumbnailTask(App.backgroundExecutor, App.mainThreadPoster);
        viewHolder.downloadTask = task;
        // Default parts are shown without the pack lock.
        boolean isDefault = partPath.indexOf("1.") == 0 || partPath.contains(".0.png");
        // The thumbnail target is a quarter of the screen in each direction. For example, a
        // 1080×2400 screen gives 270×600.
        int width = ViewUtils.getScreenWidth() / 4;
        int height = ViewUtils.getScreenHeight() / 4;
        // Weak references don't keep the asset pack manager or the icon view reachable while the
        // task waits on the executor.
        task.packSourceRef = new WeakReference(this.packStore);
        task.imageViewRef = new WeakReference(itemViews.icon);
        // isDefault is true for a path that starts with "1." or contains ".0.png". For example,
        // "eyes.0.png" counts as default but "eyes.3.png" does not.
        task.isDefault = isDefault;
        task.cache = this.cache;
        task.path = partPath;
        task.height = height;
        task.width = width;
        task.packInfo = this.pack;
        App.backgroundExecutor.execute(new TargetTask(25, task));
        // A new listener is created on every bind, so the click always carries the part path of
        // the current position.
        ActionClickListener clickListener = new ActionClickListener(this.presenter, 1, partPath);
        itemViews.root.setOnClickListener(clickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recycler_avatar_part, parent, false);
        ImageView icon = (ImageView) ViewUtils.findChildViewById(R.id.ivAvatarPartIcon, view);
        if (icon != null) {
            ConstraintLayout root = (ConstraintLayout) view;
            PartItemBinding binding = new PartItemBinding(root, icon, 0);
            return new PartViewHolder(binding);
        } else {
            String message = "Missing required view with ID: ";
            message = message.concat(view.getResources().getResourceName(R.id.ivAvatarPartIcon));
            throw new NullPointerException(message);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        PartViewHolder viewHolder = (PartViewHolder) holder;
        PartThumbnailTask partImageTask = viewHolder.downloadTask;
        if (partImageTask != null) {
            // Marks the pending load as cancelled for the recycled holder.
            partImageTask.cancelled = true;
            // Clearing the field means the next bind starts with a fresh task, and an old task is
            // not flagged twice.
            viewHolder.downloadTask = null;
        }

    }
}
