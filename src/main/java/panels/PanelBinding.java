/*
 * Keeps a layout's root and four child views as untyped fields, and getRoot casts the root back to
 * a View for callers that need one.
 */
package panels;

import android.view.View;

/** A root with four views: the filter settings panel of image_editor and the menu_button layout. */
public final class PanelBinding {
    public final Object root;
    public final Object background;
    public final Object content;
    public final Object primaryButton;
    public final Object secondaryButton;

    /** variant tells the layouts apart: 7 the filter settings, 9 the menu button. */
    public PanelBinding(Object root, Object background, Object content, Object primaryButton, Object secondaryButton,
            int variant) {
        this.root = root;
        this.background = background;
        this.content = content;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Throws ClassCastException if root was stored as something other than a View, and returns
     * null for a null root.
     */
    public View getRoot() {
        return (View) root;
    }
}
