/*
 * Holds the overlay's root, icon and description views in final fields that the constructor sets
 * once.
 */
package loading;

import android.view.View;

/** Views of the ads-loading overlay. */
public final class ToolbarHolder {
    public final View root;
    public final View icon;
    public final View description;

    public ToolbarHolder(View root, View background, View icon, View description, int kind) {
        this.root = root;
        this.icon = icon;
        this.description = description;
    }
}
