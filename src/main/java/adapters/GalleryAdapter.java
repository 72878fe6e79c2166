/*
 * Serves two kinds of list, fixed by the constructor. Mode 0 shows the saved gallery with four
 * action buttons per row. Mode 1 shows avatar group previews whose taps go to a PartsController.
 * The source and callback fields change meaning with the mode, so each method switches on viewType
 * before casting them. Thumbnails load off the main thread: each bind puts a new PickerState on
 * the holder and queues it on App.backgroundExecutor, and recycling marks that state cancelled.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.TargetTask;
import androidx.recyclerview.widget.RecyclerView;


import gallery.GalleryItemBinding;

import util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.avatar.presenter.PartsController;
import app.avatar.presenter.ScreenController;

import loaders.PickerState;

import pleasewait.ItemBinding;

import com.google.android.play.core.assetpacks.AssetPackManager;

import cache.BitmapLruCache;

import app.torrario.FontItemBinding;

import ru.quavilio.jalvevia.App;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.model.AvatarGroup;
import ru.quavilio.jalvevia.model.GalleryItem;

public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selects the layout and binding logic. The onCreateViewHolder parameter with the same name is
     * not used there.
     */
    public final int viewType;
    /**
     * Holds GalleryItem objects in mode 0 and AvatarGroup objects in mode 1. Both constructors
     * copy the given list, so later changes to the source list do not appear here;
     * GalleryActionListener's delete therefore updates both lists.
     */
    public final ArrayList items;
    /**
     * Holds the ScreenController in mode 0 and the BitmapLruCache in mode 1.
     */
    public final Object source;
    /**
     * Holds the AssetPackManager in mode 0 and the PartsController in mode 1.
     */
    public final Object callback;

    public GalleryAdapter(AssetPackManager assetPackManager, ScreenController presenter) {
        this.viewType = 0;
        this.callback = assetPackManager;
        this.source = presenter;
        // A snapshot of the shared gallery list, taken when the adapter is built.
        this.items = new ArrayList((List) FontItemBinding.getInstance().galleryItems);
    }

    public GalleryAdapter(ArrayList data, BitmapLruCache cache, PartsController controller) {
        this.viewType = 1;
        this.items = new ArrayList(data);
        this.source = cache;
        this.callback = controller;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0:
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_gallery_item, parent, false);
                // As each lookup runs, childId is set to the ID being sought, so the exception
                // names whichever view was missing.
                int childId = R.id.ivGalleryImage;
                ImageView ivGalleryImage = (ImageView) ViewUtils.findChildViewById(R.id.ivGalleryImage, root);
                if (ivGalleryImage != null) {
                    childId = R.id.ivGalleryRemove;
                    ImageView ivGalleryRemove = (ImageView) ViewUtils.findChildViewById(R.id.ivGalleryRemove, root);
                    if (ivGalleryRemove != null) {
                        childId = R.id.ivGallerySave;
                        ImageView ivGallerySave = (ImageView) ViewUtils.findChildViewById(R.id.ivGallerySave, root);
                        if (ivGallerySave != null) {
                            childId = R.id.ivGalleryShare;
                            ImageView ivGalleryShare = (ImageView) ViewUtils.findChildViewById(R.id.ivGalleryShare, root);
                            if (ivGalleryShare != null) {
                                childId = R.id.ivGalleryType;
                                ImageView ivGalleryType = (ImageView) ViewUtils.findChildViewById(R.id.ivGalleryType, root);
                                if (ivGalleryType != null) {
                                    GalleryItemBinding binding = new GalleryItemBinding((RelativeLayout) root, ivGalleryImage, ivGalleryRemove, ivGallerySave, ivGalleryShare, ivGalleryType, 6);
                                    return new GalleryItemHolder(binding);
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(childId)));
            default:
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_avatar_group, parent, false);
                if (rootView == null) {
                    throw new NullPointerException("rootView");
                } else {
                    // The layout's root is itself the ImageView, so it serves as both the root and
                    // the image in the binding.
                    ImageView imageView = (ImageView) rootView;
                    ItemBinding binding = new ItemBinding(imageView, imageView);
                    return new ImageHolder(binding);
                }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                GalleryItemHolder galleryItemHolder = (GalleryItemHolder) holder;
                GalleryItem item = (GalleryItem) items.get(position);
                ScreenController presenter = (ScreenController) source;
                AssetPackManager assetPackManager = (AssetPackManager) callback;
                if (item.getType() == 0) {
                    galleryItemHolder.binding.ivGalleryType.setImageResource(R.drawable.gallery_avatar);
                } else {
                    galleryItemHolder.binding.ivGalleryType.setImageResource(R.drawable.gallery_editor);
                }
                // Thumbnails are square, with the screen width split by the span count. For
                // example, 1080 px with 3 columns gives 360 px per side.
                int thumbSize = ViewUtils.getScreenWidth() / 
                        galleryItemHolder.binding.ivGalleryImage.getContext().getResources().getInteger(R.integer.gallerySpanCount);
                // A new state is created on every bind. onViewRecycled cancels whichever state the
                // holder has at that time.
                galleryItemHolder.loader = new PickerState(App.backgroundExecutor, App.mainThreadPoster, 0);
                PickerState displayTask = galleryItemHolder.loader;
                ImageView targetView = galleryItemHolder.binding.ivGalleryImage;
                // Weak references mean a queued load does not keep the manager or the view
                // reachable.
                displayTask.source = new WeakReference<>(assetPackManager);
                displayTask.target = new WeakReference<>(targetView);
                displayTask.height = thumbSize;
                displayTask.width = thumbSize;
                // The item travels as the payload, so the background work can pick the avatar
                // render or the file load itself.
                displayTask.payload = item;
                App.backgroundExecutor.execute(new TargetTask(27, displayTask));
                // The action codes 0 to 3 select GalleryActionListener's edit, save, delete and
                // share branches. Here the type icon opens the edit branch.
                galleryItemHolder.binding.ivGalleryType.setOnClickListener(new GalleryActionListener(presenter, item, 0));
                galleryItemHolder.binding.ivGallerySave.setOnClickListener(new GalleryActionListener(presenter, item, 1));
                galleryItemHolder.binding.ivGalleryRemove.setOnClickListener(new GalleryActionListener(presenter, item, 2));
                galleryItemHolder.binding.ivGalleryShare.setOnClickListener(new GalleryActionListener(presenter, item, 3));
                return;
            default:
                ImageHolder imageHolder = (ImageHolder) holder;
                AvatarGroup avatarGroup = (AvatarGroup) items.get(position);
                BitmapLruCache memoryCache = (BitmapLruCache) source;
                PartsController controller = (PartsController) callback;
                ((ImageView) imageHolder.binding.image).setImageBitmap(null);
                // The old bitmap was cleared just above, so a reused view does not show the
                // previous group's preview while the new one loads.
                imageHolder.state = new PickerState(App.backgroundExecutor, App.mainThreadPoster, 1);
                PickerState task = imageHolder.state;
                String previewPath = avatarGroup.getPreview();
                ImageView imageView = (ImageView) imageHolder.binding.image;
                // The preview is a sixth of each screen dimension. For example, 1080x1920 gives
                // 180x320.
                int width = ViewUtils.getScreenWidth() / 6;
                int height = ViewUtils.getScreenHeight() / 6;
                task.target = new WeakReference<>(imageView);
                // The roles differ from mode 0: the payload is the memory cache and the source is
                // the preview path.
                task.payload = memoryCache;
                task.source = previewPath;
                task.height = height;
                task.width = width;
                App.backgroundExecutor.execute(new TargetTask(28, task));
                imageHolder.binding.root.setOnClickListener(new ActionClickListener(controller, 0, avatarGroup));
        }
    }

    @Override
    public int getItemCount() {
        // Both modes return the size of the same list.
        switch (this.viewType) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (this.viewType) {
            case 0:
                GalleryItemHolder galleryItemHolder = (GalleryItemHolder) holder;
                // Null when nothing was bound yet or the holder was already recycled.
                if (galleryItemHolder.loader != null) {
                    galleryItemHolder.loader.cancelled = true;
                    galleryItemHolder.loader = null;
                }
                break;
            default:
                ImageHolder imageHolder = (ImageHolder) holder;
                if (imageHolder.state != null) {
                    imageHolder.state.cancelled = true;
                    imageHolder.state = null;
                }
                break;
        }
    }
}
