/*
 * Keeps the filter panel's root, its left and right ImageViews and the RecyclerView, each stored
 * once by the constructor and fixed afterwards.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of R.layout.image_editor_filter.
 */
public final class FilterBinding {
    public final View root;
    public final ImageView ivFiltersLeft;
    public final ImageView ivFiltersRight;
    /**
     * This class sets no adapter or layout manager on the list; that is left to its user.
     */
    public final RecyclerView rvFilters;

    public FilterBinding(View root, View rootAgain, ImageView ivFiltersLeft, ImageView ivFiltersRight, RecyclerView rvFilters) {
        this.root = root;
        this.ivFiltersLeft = ivFiltersLeft;
        this.ivFiltersRight = ivFiltersRight;
        this.rvFilters = rvFilters;
    }
}
