/*
 * Holds a gallery row's views along with the PickerState loading its thumbnail, which
 * GalleryAdapter replaces on each bind and cancels on recycle.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import gallery.GalleryItemBinding;

import loaders.PickerState;

public final class GalleryItemHolder extends RecyclerView.ViewHolder {

    public final GalleryItemBinding binding;
    public PickerState loader;

    public GalleryItemHolder(GalleryItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
