/*
 * Keeps a font-row binding, with its root as the item view, plus a mutable FontState field that
 * stays null until it is assigned.
 */
package adapters;

import app.torrario.FontItemBinding;
import androidx.recyclerview.widget.RecyclerView;
import loaders.FontState;

public final class FontViewHolder extends RecyclerView.ViewHolder {
    public FontState state;
    public final FontItemBinding binding;

    public FontViewHolder(FontItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
