/*
 * Wraps an ItemBinding whose image view becomes the item view, with a PickerState field that stays
 * null until it is assigned.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;
import loaders.PickerState;
import pleasewait.ItemBinding;

public final class ImageHolder extends RecyclerView.ViewHolder {
    public PickerState state;
    public final ItemBinding binding;

    public ImageHolder(ItemBinding binding) {
        super(binding.image);
        this.binding = binding;
    }
}
