/*
 * Carries the paint panel's views as typed fields, set once by the constructor with no checks. The
 * views are two groups of colour containers plus the shared controls: six ImageView buttons and
 * the stroke-width seek bar.
 */
package bindings;

import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Views of R.layout.image_editor_paint. The four colour containers exist only in some layout
 * variants and may be null.
 */
public final class PaintBinding {
    /**
     * The Land-named containers are a RelativeLayout and a GridLayout, while the others are
     * LinearLayouts. Code that fills in swatches must therefore work with both kinds of parent.
     */
    public final RelativeLayout editorPaintColorLayLand;
    public final LinearLayout editorPaintColorList;
    public final GridLayout editorPaintColorListLand;
    public final LinearLayout editorPaintColorsLay;
    public final ImageView ivEditorPaintAddColor;
    public final ImageView ivEditorPaintEraser;
    public final ImageView ivEditorPaintRedo;
    public final ImageView ivEditorPaintStroke;
    public final ImageView ivEditorPaintUndo;
    public final ImageView ivEditorPaintZoom;
    /**
     * Its progress is an int from 0 up to the bar's max; this class does no scaling of that value
     * into a width.
     */
    public final AppCompatSeekBar seekPaintStrokeWidth;

    /**
     * Eleven positional arguments, six of them ImageViews. Their order must follow the field list,
     * or buttons land in the wrong fields without any compile error.
     */
    public PaintBinding(RelativeLayout editorPaintColorLayLand, LinearLayout editorPaintColorList,
                        GridLayout editorPaintColorListLand, LinearLayout editorPaintColorsLay,
                        ImageView ivEditorPaintAddColor, ImageView ivEditorPaintEraser, ImageView ivEditorPaintRedo,
                        ImageView ivEditorPaintStroke, ImageView ivEditorPaintUndo, ImageView ivEditorPaintZoom,
                        AppCompatSeekBar seekPaintStrokeWidth) {
        this.editorPaintColorLayLand = editorPaintColorLayLand;
        this.editorPaintColorList = editorPaintColorList;
        this.editorPaintColorListLand = editorPaintColorListLand;
        this.editorPaintColorsLay = editorPaintColorsLay;
        this.ivEditorPaintAddColor = ivEditorPaintAddColor;
        this.ivEditorPaintEraser = ivEditorPaintEraser;
        this.ivEditorPaintRedo = ivEditorPaintRedo;
        this.ivEditorPaintStroke = ivEditorPaintStroke;
        this.ivEditorPaintUndo = ivEditorPaintUndo;
        this.ivEditorPaintZoom = ivEditorPaintZoom;
        this.seekPaintStrokeWidth = seekPaintStrokeWidth;
    }
}
