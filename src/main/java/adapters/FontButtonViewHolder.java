package adapters;

import app.torrario.FontItemBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for one font button. The binding's root layout is the item view.
 */
public final class FontButtonViewHolder extends RecyclerView.ViewHolder {
    public static final int NO_POSITION;
    public final FontItemBinding binding;

    static {
        NO_POSITION = 0;
    }

    public FontButtonViewHolder(FontItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
