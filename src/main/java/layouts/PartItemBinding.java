/*
 * Holds one part tile's ConstraintLayout root and its single ImageView, both set once by the
 * constructor.
 */
package layouts;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of one part tile (recycler_avatar_part).
 */
public final class PartItemBinding {
    public final ConstraintLayout root;
    public final ImageView icon;

    public PartItemBinding(ConstraintLayout root, ImageView icon, int kind) {
        this.root = root;
        this.icon = icon;
    }
}
