/*
 * Holds the image editor screen's views as typed fields, so callers reach each view directly
 * rather than looking it up by id. The constructor only stores its arguments and checks or creates
 * nothing. Every field is final, so the set of views stays fixed for the object's life.
 */
package binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.ViewGroupBinding;
import panels.PanelBinding;
import project.android.imageprocessing.FastImageProcessingView;
import ru.quavilio.jalvevia.customviews.CropImageView;
import ru.quavilio.jalvevia.customviews.CustomDrawingView;
import ru.quavilio.jalvevia.customviews.ImageEditorCrop;
import ru.quavilio.jalvevia.customviews.ImageEditorFilter;
import ru.quavilio.jalvevia.customviews.ImageEditorPaint;
import ru.quavilio.jalvevia.customviews.ImageEditorRotate;
import ru.quavilio.jalvevia.customviews.ImageEditorStickers;
import ru.quavilio.jalvevia.customviews.ImageEditorText;
import ru.quavilio.jalvevia.customviews.ImageViewTouch;
import ru.quavilio.jalvevia.customviews.PictureSurfaceView;
import ru.quavilio.jalvevia.customviews.RotateImageView;
import ru.quavilio.jalvevia.customviews.StickerView;
import ru.quavilio.jalvevia.customviews.TextStickerView;

/** The image_editor layout's views, one field per id. */
public final class EditorViews {
    /**
     * The layout's top view, and the same object that getRoot returns.
     */
    public final ConstraintLayout root;
    /**
     * A nested ViewGroupBinding rather than a view. Reach its view through addTextPanel.getRoot(),
     * which casts its stored Object to View.
     */
    public final ViewGroupBinding addTextPanel;
    public final CropImageView cropView;
    public final CustomDrawingView drawingViewer;
    public final FastImageProcessingView fastProcessingView;
    /**
     * A nested PanelBinding rather than a view, so its views are reached through that binding's
     * own fields.
     */
    public final PanelBinding filterSettings;
    /**
     * Like addTextPanel, this is a nested ViewGroupBinding and not a view itself, so use getRoot()
     * to reach it.
     */
    public final ViewGroupBinding imageEditorBubbles;
    /**
     * Each tool panel keeps its own custom view type here, so callers can use that type's methods
     * without a cast.
     */
    public final ImageEditorCrop imageEditorCrop;
    public final ImageEditorFilter imageEditorFilter;
    public final ConstraintLayout imageEditorLayout;
    public final ImageEditorPaint imageEditorPaint;
    public final ImageEditorRotate imageEditorRotate;
    public final ImageEditorStickers imageEditorStickers;
    public final ImageEditorText imageEditorText;
    public final LinearLayout imageEditorTools;
    public final FrameLayout imageEditorWorkspace;
    /**
     * Plain ImageViews with no listener attached by this class, so the code that builds the
     * binding must set their click handling.
     */
    public final ImageView ivEditorDone;
    public final ImageView ivEditorFilterSettings;
    public final ImageView ivEditorMenuCrop;
    public final ImageView ivEditorMenuFilter;
    public final ImageView ivEditorMenuPaint;
    public final ImageView ivEditorMenuRotate;
    public final ImageView ivEditorMenuStickers;
    public final ImageView ivEditorMenuText;
    public final ImageView ivRecord;
    /**
     * The working views over the image each keep their concrete custom type, so type-specific
     * calls on them need no cast.
     */
    public final ImageViewTouch mainImage;
    public final PictureSurfaceView pictureView;
    public final RotateImageView rotateView;
    public final StickerView stickerView;
    public final TextStickerView textStickerView;
    public final TextView tvImageEditorToolPlaceholder;

    /**
     * The arguments are positional, and many share a type: nine ImageViews, two ConstraintLayouts
     * and two ViewGroupBindings. Swapping two of the same type still compiles but puts the wrong
     * view in a field, so the argument order must match the field list exactly.
     */
    public EditorViews(ConstraintLayout root, ViewGroupBinding addTextPanel, CropImageView cropView,
            CustomDrawingView drawingViewer, FastImageProcessingView fastProcessingView, PanelBinding filterSettings,
            ViewGroupBinding imageEditorBubbles, ImageEditorCrop imageEditorCrop, ImageEditorFilter imageEditorFilter,
            ConstraintLayout imageEditorLayout, ImageEditorPaint imageEditorPaint, ImageEditorRotate imageEditorRotate,
            ImageEditorStickers imageEditorStickers, ImageEditorText imageEditorText, LinearLayout imageEditorTools,
            FrameLayout imageEditorWorkspace, ImageView ivEditorDone, ImageView ivEditorFilterSettings,
            ImageView ivEditorMenuCrop, ImageView ivEditorMenuFilter, ImageView ivEditorMenuPaint,
            ImageView ivEditorMenuRotate, ImageView ivEditorMenuStickers, ImageView ivEditorMenuText,
            ImageView ivRecord, ImageViewTouch mainImage, PictureSurfaceView pictureView, RotateImageView rotateView,
            StickerView stickerView, TextStickerView textStickerView, TextView tvImageEditorToolPlaceholder) {
        // Plain assignment with no null check, so a missing view only shows up when a caller
        // dereferences its field.
        this.root = root;
        this.addTextPanel = addTextPanel;
        this.cropView = cropView;
        this.drawingViewer = drawingViewer;
        this.fastProcessingView = fastProcessingView;
        this.filterSettings = filterSettings;
        this.imageEditorBubbles = imageEditorBubbles;
        this.imageEditorCrop = imageEditorCrop;
        this.imageEditorFilter = imageEditorFilter;
        this.imageEditorLayout = imageEditorLayout;
        this.imageEditorPaint = imageEditorPaint;
        this.imageEditorRotate = imageEditorRotate;
        this.imageEditorStickers = imageEditorStickers;
        this.imageEditorText = imageEditorText;
        this.imageEditorTools = imageEditorTools;
        this.imageEditorWorkspace = imageEditorWorkspace;
        this.ivEditorDone = ivEditorDone;
        this.ivEditorFilterSettings = ivEditorFilterSettings;
        this.ivEditorMenuCrop = ivEditorMenuCrop;
        this.ivEditorMenuFilter = ivEditorMenuFilter;
        this.ivEditorMenuPaint = ivEditorMenuPaint;
        this.ivEditorMenuRotate = ivEditorMenuRotate;
        this.ivEditorMenuStickers = ivEditorMenuStickers;
        this.ivEditorMenuText = ivEditorMenuText;
        this.ivRecord = ivRecord;
        this.mainImage = mainImage;
        this.pictureView = pictureView;
        this.rotateView = rotateView;
        this.stickerView = stickerView;
        this.textStickerView = textStickerView;
        this.tvImageEditorToolPlaceholder = tvImageEditorToolPlaceholder;
    }

    /**
     * Returns root itself, typed as ConstraintLayout, so callers need no cast.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
