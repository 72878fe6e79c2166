/*
 * Holds the text tool's views in public, non-final fields and has no constructor, so the code that
 * inflates the layout assigns each one. Until then every field is null, and any field may be
 * reassigned later.
 */
package views;

import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.quavilio.jalvevia.customviews.MenuButton;

/**
 * Views of R.layout.image_editor_text. The two colour lists exist only in some layout variants
 * and may be null.
 */
public final class TextBinding {
    public LinearLayout root;
    public LinearLayout mainLayout;
    public MenuButton btnEditorTextAdd;
    public MenuButton btnEditorTextWithFrame;
    public MenuButton btnEditorTextWithoutFrame;
    public LinearLayout editorTextColorList;
    public GridLayout editorTextColorListLand;
    public ImageView ivImageEditorTextColor;
    public ImageView ivImageEditorTextColorAdd;
    public ImageView ivImageEditorTextFont;
    public ImageView ivImageEditorTextFrameColor;
    public ImageView ivImageEditorTextSize;
}
