/*
 * Keeps a part-row binding together with the PartThumbnailTask loading its icon, which PartAdapter
 * sets on bind and clears on recycle.
 */
package adapters;

import com.google.android.gms.internal.ads.PartThumbnailTask;

import androidx.recyclerview.widget.RecyclerView;
import layouts.PartItemBinding;

public final class PartViewHolder extends RecyclerView.ViewHolder {
    public PartThumbnailTask downloadTask;
    public final PartItemBinding binding;

    public PartViewHolder(PartItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
