/*
 * Holds a font-row binding for a RecyclerView item and passes the binding's root to the base
 * holder as the item view.
 */
package adapters;

import app.torrario.FontItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class FontButtonViewHolder extends RecyclerView.ViewHolder {
    public final FontItemBinding binding;

    public FontButtonViewHolder(FontItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
