package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import androidx.activity.PayloadTask;
import binding.EditorViews;
import filtercontext.FilterContext;
import listeners.CropListener;
import listeners.StickerCallback;
import ru.quavilio.jalvevia.customviews.CropImageView;
import ru.quavilio.jalvevia.customviews.ImageEditor;

public final class CropCallback implements CropListener, StickerCallback, FilterContext.BitmapCallback {
    public final ImageEditor editor;

    public CropCallback(ImageEditor editor) {
        this.editor = editor;
    }

    /**
     * Copies into a mutable ARGB_8888 bitmap and recycles the input, so callers must not touch
     * bitmap afterwards. The result, or an out-of-memory notice, is posted to the UI thread
     * only while the activity is not finishing.
     */
    public final void deliverBitmap(Bitmap bitmap) {
        try {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            // The context is cast to Activity, so the editor must live in an Activity.
            if (editor.getContext() != null && !((Activity)editor.getContext()).isFinishing()) {
                ((Activity)editor.getContext()).runOnUiThread(
                    new PayloadTask(editor, 10, copy));
            }
        } catch (final OutOfMemoryError e) {
            if (editor.getContext() != null && !((Activity)editor.getContext()).isFinishing()) {
                ((Activity)editor.getContext()).runOnUiThread(
                    new EditorUiTask(editor, 2));
            }
        }
    }

    /**
     * A bubble of the text tool was chosen: as "without bubble" (ToolClickListener 6), with the
     * text written inside that bubble.
     */
    public final void onBubbleSelected(int bubbleRes) {
        editor.views.textStickerView.setBubble(bubbleRes);
        editor.showAddTextPanel();
        editor.views.imageEditorBubbles.getRoot().setVisibility(View.GONE);
        editor.views.imageEditorText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void applyCropScale(float ratio) {
        EditorViews views = this.editor.views;
        CropImageView crop = views.cropView;
        RectF imgRect = views.mainImage.getBitmapRect();
        crop.aspectRatio = ratio;
        // A negative ratio means free crop: the crop rectangle covers the whole image.
        if (ratio < 0.0f) {
            crop.setCropRect(imgRect);
            return;
        }

        RectF imageRect = crop.imageRect;
        imageRect.set(imgRect);
        RectF cropRect = crop.cropRect;
        cropRect.set(imgRect);
        float newWidth = 0.0f;
        float newHeight = 0.0f;
        // Starts from half the image height and derives the other side from the ratio. An 800x600
        // image at 1.5 gives 450x300, so the scale factors are 0.5625 and 0.5.
        if (cropRect.width() >= cropRect.height()) {
            newHeight = cropRect.height() / 2;
            newWidth = newHeight * crop.aspectRatio;
        } else {
            newWidth = imgRect.width() / 2;
            newHeight = newWidth / crop.aspectRatio;
        }
        float sx = newWidth / cropRect.width();
        float sy = newHeight / cropRect.height();
        CropImageView.scaleRect(cropRect, sx, sy);
        crop.invalidate();
    }
}
