package adapters;

import android.widget.ImageView;

import j1.f1_2;
import states.PickerState;
import torrario.ItemBinding;

/**
 * Holder for one image tile. The image view is the item root.
 */
public final class ImageHolder extends f1_2 {
    public PickerState state;
    public final ItemBinding binding;

    public ImageHolder(ItemBinding binding) {
        super((ImageView) binding.image);
        this.binding = binding;
    }
}
