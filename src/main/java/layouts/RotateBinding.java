/*
 * Holds the rotate panel's root, its left, mirror and right ImageViews and the seek bar, each
 * stored once. This class attaches no listeners to any of them.
 */
package layouts;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The image_editor_rotate layout's views. */
public final class RotateBinding {
    public final LinearLayout root;
    public final ImageView ivEditorRotateLeft;
    public final ImageView ivEditorRotateMirror;
    public final ImageView ivEditorRotateRight;
    /**
     * An AppCompatSeekBar with int progress; this class does no mapping of that value to an angle.
     */
    public final AppCompatSeekBar seekRotate;

    /** root is passed twice, as the root view and as the layout's own view; kind is always 4. */
    public RotateBinding(LinearLayout root, LinearLayout rootLayout, ImageView ivEditorRotateLeft,
            ImageView ivEditorRotateMirror, ImageView ivEditorRotateRight, AppCompatSeekBar seekRotate, int kind) {
        this.root = root;
        this.ivEditorRotateLeft = ivEditorRotateLeft;
        this.ivEditorRotateMirror = ivEditorRotateMirror;
        this.ivEditorRotateRight = ivEditorRotateRight;
        this.seekRotate = seekRotate;
    }
}
