package adapters;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import gallery.GalleryItemBinding;

import loaders.PickerState;

/**
 * Gallery row holder; loader is the row's current thumbnail task.
 */
public final class GalleryItemHolder extends RecyclerView.ViewHolder {

    public final GalleryItemBinding binding;
    public PickerState loader;

    public GalleryItemHolder(GalleryItemBinding binding) {
        super((RelativeLayout) binding.root);
        this.binding = binding;
    }
}
