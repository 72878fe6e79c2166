/*
 * Stores a panel's root and three child views as plain Objects, so callers must cast each one to
 * its real type.
 */
package bindings;

import android.view.View;

/** A panel of three views under one root: the add-text panel and the bubbles panel of image_editor. */
public final class ViewGroupBinding {
    public final Object root;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /** kind tells the layouts apart: 10 the add-text panel, 12 the bubbles panel. */
    public ViewGroupBinding(Object root, Object second, Object third, Object fourth, int kind) {
        this.root = root;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * This is the one cast done for callers, and it throws ClassCastException if root is not a
     * View.
     */
    public View getRoot() {
        return (View) root;
    }
}
