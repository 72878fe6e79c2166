/*
 * Row holder that keeps its ItemBinding and gives ItemHolder the binding's root, cast to TextView.
 */
package app.debuglog;

import android.widget.TextView;

import app.binding.ItemBinding;
import app.recycler.ItemHolder;

public final class DebugLogViewHolder extends ItemHolder {
    public final ItemBinding binding;

    public DebugLogViewHolder(ItemBinding binding) {
        super((TextView) binding.root);
        this.binding = binding;
    }
}
