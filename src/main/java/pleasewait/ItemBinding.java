/*
 * Pairs the layout's root view with its image view; both are fixed when the object is built.
 */
package pleasewait;

import android.view.View;

/** The "please wait" layout of the maker's first preview. */
public final class ItemBinding {
    public final View root;
    public final View image;

    public ItemBinding(View root, View view) {
        this.root = root;
        this.image = view;
    }
}
