/*
 * Keeps the sticker panel's root, its left and right ImageViews and the RecyclerView, each stored
 * once and fixed afterwards.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of R.layout.image_editor_stickers.
 */
public final class StickersBinding {
    public final View root;
    public final ImageView ivStickersLeft;
    public final ImageView ivStickersRight;
    /**
     * The sticker list itself; this class attaches no adapter or layout manager to it.
     */
    public final RecyclerView rvStickers;

    public StickersBinding(View root, View rootAgain, ImageView ivStickersLeft, ImageView ivStickersRight, RecyclerView rvStickers) {
        this.root = root;
        this.ivStickersLeft = ivStickersLeft;
        this.ivStickersRight = ivStickersRight;
        this.rvStickers = rvStickers;
    }
}
