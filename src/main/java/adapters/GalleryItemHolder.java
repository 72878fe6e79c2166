package adapters;

import android.widget.RelativeLayout;

import recycler.RecyclerHolder;

import gallery.GalleryItemBinding;

import task.PickerState;

/**
 * Gallery row holder; loader is the row's current thumbnail task.
 */
public final class GalleryItemHolder extends RecyclerHolder {

    public final GalleryItemBinding binding;
    public PickerState loader;

    public GalleryItemHolder(GalleryItemBinding binding) {
        super((RelativeLayout) binding.root);
        this.binding = binding;
    }
}
