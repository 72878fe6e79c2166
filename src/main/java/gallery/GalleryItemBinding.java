/*
 * Holds one gallery row's RelativeLayout root and its five ImageViews, each stored once as given.
 */
package gallery;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The views of one gallery row (recycler_gallery_item).
 */
public final class GalleryItemBinding {
    public final RelativeLayout root;
    public final ImageView ivGalleryImage;
    public final ImageView ivGalleryRemove;
    public final ImageView ivGallerySave;
    public final ImageView ivGalleryShare;
    public final ImageView ivGalleryType;

    /**
     * Five ImageViews come in a row, and their order, not their type, decides which becomes the
     * image, remove, save, share or type view. Callers must pass them in exactly this order.
     */
    public GalleryItemBinding(RelativeLayout root, ImageView ivGalleryImage, ImageView ivGalleryRemove, ImageView ivGallerySave, ImageView ivGalleryShare, ImageView ivGalleryType, int kind) {
        this.root = root;
        this.ivGalleryImage = ivGalleryImage;
        this.ivGalleryRemove = ivGalleryRemove;
        this.ivGallerySave = ivGallerySave;
        this.ivGalleryShare = ivGalleryShare;
        this.ivGalleryType = ivGalleryType;
    }
}
