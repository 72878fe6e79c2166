/*
 * Holds the gallery screen's views in final fields set once by the constructor, so a screen
 * reaches its toolbar, buttons and list without repeated lookups; variant is a number carried
 * alongside them.
 */
package shared;

import android.view.View;

/** Views of the gallery screen. */
public final class GalleryBinding {
    public final View root;
    public final View toolbar;
    public final View addButton;
    public final View closeButton;
    public final View list;
    public final int variant;

    public GalleryBinding(View root, View toolbar, View rootAgain, View addButton, View closeButton, View list, int variant) {
        this.root = root;
        this.toolbar = toolbar;
        this.addButton = addButton;
        this.closeButton = closeButton;
        this.list = list;
        this.variant = variant;
    }
}
