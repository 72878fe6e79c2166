/*
 * Runs one of four editor exports on a background thread, chosen by mode. Crop cuts the working
 * bitmap to the crop rectangle, sticker draws each sticker onto a copy, rotate redraws the bitmap
 * turned and optionally mirrored, and draw takes the drawing viewer's result. Each branch posts a
 * start and an end TaskRunnable for the shared snackbar and hands a usable bitmap to
 * editor.onBitmapReady. When the bitmap is missing or memory runs out, it posts an error task
 * instead. ErrorToastRunnable calls back into showOutOfMemoryError to leave the matching mode.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.Toast;

import androidx.activity.TargetTask;

import com.google.android.material.snackbar.Snackbar;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.model.Matrix3;
import ru.quavilio.jalvevia.model.StickerItem;

/**
 * Background thread that bakes one editor mode's result into a new bitmap and passes it to
 * editor.onBitmapReady. UI work is posted with runOnUiThread, and only while the activity is not
 * finishing. The editor's context must be an Activity because every such check casts it.
 */
public final class ImageExportTask extends Thread {

    /**
     * These are the mode values. Any value other than these four takes the sticker branch in run()
     * and the closeStickers path in showOutOfMemoryError.
     */
    public static final int        CROP_TASK     = 0;
    public final        int        mode;
    public static final int        DRAW_TASK     = 1;
    public static final int        ROTATE_TASK   = 2;
    public static final int        STICKER_TASK  = 3;
    public final        ImageEditor editor;

    /**
     * The constructor builds this from the editor's context and layout, so a null context fails
     * there, before run(). After that the snackbar is touched only through TaskRunnable codes
     * posted to the UI thread.
     */
    public final Snackbar progressSnackbar;

    /**
     * Every branch stores the same editor and builds the same indefinite saving snackbar on
     * imageEditorLayout. The mode changes only what run() and showOutOfMemoryError do.
     */
    public ImageExportTask(ImageEditor editor, int mode) {
        this.mode = mode;
        switch (mode) {
            case DRAW_TASK -> {
                this.editor = editor;
                progressSnackbar = Snackbar.make(editor.views.imageEditorLayout, editor.getContext().getString(R.string.saving), Snackbar.LENGTH_INDEFINITE);
            }
            case STICKER_TASK -> {
                this.editor = editor;
                progressSnackbar = Snackbar.make(editor.views.imageEditorLayout, editor.getContext().getString(R.string.saving), Snackbar.LENGTH_INDEFINITE);
            }
            case ROTATE_TASK -> {
                this.editor = editor;
                progressSnackbar = Snackbar.make(editor.views.imageEditorLayout, editor.getContext().getString(R.string.saving), Snackbar.LENGTH_INDEFINITE);
            }
            default -> {
                this.editor = editor;
                progressSnackbar = Snackbar.make(editor.views.imageEditorLayout, editor.getContext().getString(R.string.saving), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    /**
     * Called on the UI thread through ErrorToastRunnable code 0. The default case comes before
     * CROP_TASK, but arrow cases never fall through, so crop still reaches closeCrop, and only
     * STICKER_TASK or unknown modes close stickers.
     */
    public final void showOutOfMemoryError() {
        switch (mode) {
            case ROTATE_TASK -> {
                Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
                editor.closeRotate();
            }
            case DRAW_TASK -> {
                Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
                editor.closePaint();
            }
            default -> {
                Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
                editor.closeStickers();
            }
            case CROP_TASK -> {
                Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
                editor.closeCrop();
            }
        }
    }

    @Override
    public final void run() {
        // The default branch is written second, yet it still handles STICKER_TASK and any unknown
        // mode, because arrow cases are matched by value and never fall through.
        switch (mode) {
            case CROP_TASK -> {
                // Every UI post checks for a non-null context and an activity that is not
                // finishing, so posts are dropped once the activity finishes. TaskRunnable code 0
                // here pairs with code 1 in finally.
                if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                ((Activity) editor.getContext()).runOnUiThread(new TaskRunnable(progressSnackbar, 0));
                try {
                    final var           cropRect    = editor.views.cropView.getCropRect();
                    final var           imgMatrix   = editor.views.mainImage.getImageViewMatrix();
                    // The nine matrix values go into Matrix3 for inversion and then back into an
                    // android Matrix. If the view matrix scales by 2 and shifts by 100, a screen
                    // edge at 300 maps to bitmap x (300 - 100) / 2 = 100.
                    final var           values      = new float[9];
                    imgMatrix.getValues(values);
                    final var           imgMatrix3  = new Matrix3(values);
                    final var           invMatrix   = imgMatrix3.inverseMatrix();
                    final android.graphics.Matrix matrix = new android.graphics.Matrix();
                    matrix.setValues(invMatrix.getValues());
                    // map the on-screen crop rectangle into bitmap coordinates
                    matrix.mapRect(cropRect);
                    Bitmap cropped = null;
                    try {
                        // Float edges are truncated to int. createBitmap throws
                        // IllegalArgumentException when the rectangle has no area or runs past the
                        // working bitmap. cropped then stays null, so the else branch below posts its
                        // message as well.
                        cropped = Bitmap.createBitmap(editor.workingBitmap, (int) cropRect.left, (int) cropRect.top,
                                (int) cropRect.width(), (int) cropRect.height());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                        ((Activity) editor.getContext()).runOnUiThread(new EditorUiTask(editor, 9));
                    }
                    // onBitmapReady is called directly on this background thread, not posted
                    // through runOnUiThread.
                    if (cropped != null && !cropped.isRecycled()) editor.onBitmapReady(cropped);
                    else {
                        if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                        ((Activity) editor.getContext()).runOnUiThread(new EditorUiTask(editor, 10));
                    }
                } catch (OutOfMemoryError e) {
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new TargetTask(18, this));
                } finally {
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new TaskRunnable(progressSnackbar, 1));
                }
            }
            // Sticker branch. It draws every sticker onto a copy of the working bitmap, using the
            // inverse view matrix to move each one from screen space into bitmap space.
            default -> {
                if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                ((Activity) editor.getContext()).runOnUiThread(new TaskRunnable(progressSnackbar, 12));
                try {
                    final var                           imgMatrix  = editor.views.mainImage.getImageViewMatrix();
                    // createBitmap(source) may hand back the same immutable bitmap. The copy with
                    // mutable set to true is what gives the Canvas a bitmap it can draw into.
                    final var newBitmap = Bitmap.createBitmap(editor.workingBitmap).copy(Bitmap.Config.ARGB_8888, true);
                    final var                           canvas     = new Canvas(newBitmap);
                    final var                           values     = new float[9];
                    imgMatrix.getValues(values);

                    final var           imgMatrix3 = new Matrix3(values);
                    final var           invMatrix  = imgMatrix3.inverseMatrix();
                    final android.graphics.Matrix matrix     = new android.graphics.Matrix();
                    matrix.setValues(invMatrix.getValues());
                    final var stickers = editor.views.stickerView.stickers;
                    // Null map values are skipped. The order the key set iterates in decides which
                    // sticker is drawn on top.
                    for (final var key : stickers.keySet()) {
                        final StickerItem item = stickers.get(key);
                        if (item != null) {
                            // Changes each sticker's stored matrix in place, from view space to
                            // bitmap space. The map keeps the changed matrices after this task.
                            item.matrix.postConcat(matrix);
                            canvas.drawBitmap(item.bitmap, item.matrix, null);
                        }
                    }
                    if (newBitmap != null && !newBitmap.isRecycled()) editor.onBitmapReady(newBitmap);
                    else {
                        if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                        ((Activity) editor.getContext()).runOnUiThread(new EditorUiTask(editor, 12));
                    }
                } catch (OutOfMemoryError e) {
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new TargetTask(20, this));
                } finally {
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new TaskRunnable(progressSnackbar, 13));
                }
            }
            case ROTATE_TASK -> {
                if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                ((Activity) editor.getContext()).runOnUiThread(new TaskRunnable(progressSnackbar, 8));
                // Only OutOfMemoryError is caught. Any other exception, such as createBitmap
                // rejecting a zero-sized rectangle, still runs finally, which posts TaskRunnable
                // code 9, and then ends the thread.
                try {
                    final var imgRectF                        = editor.views.rotateView.getImageNewRect();
                    // Works on a mutable copy, so the flip and the draw below leave the editor's
                    // workingBitmap untouched.
                    Bitmap    source                          = editor.workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (editor.views.rotateView.flipped) {
                        final Matrix matrix = new Matrix();
                        // Mirrors horizontally around the bitmap's centre, because scaling by -1
                        // about cx turns x into 2 * cx - x. For width 400, pixel 0 lands at 400.
                        matrix.postScale(-1, 1, source.getWidth() / 2f, source.getHeight() / 2f);
                        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    }
                    // The output takes rotateView's new rectangle size, truncated to int. Each
                    // side must come out at least 1 pixel, or createBitmap throws.
                    final Bitmap rotated = Bitmap.createBitmap(((int) imgRectF.width()), ((int) imgRectF.height()),
                            Bitmap.Config.ARGB_8888);
                    final var    canvas = new Canvas(rotated);

                    // The shift halves and rounds down. For a width of 401 the half is 200, so the
                    // drawn source's centre sits half a pixel right of the canvas centre.
                    int halfWidth = source.getWidth() >> 1;
                    int halfHeight = source.getHeight() >> 1;

                    // center the source bitmap inside the rotated bounds
                    float startX = (imgRectF.width() / 2f) - halfWidth;
                    float startY = (imgRectF.height() / 2f) - halfHeight;

                    // dest keeps the source's own size, so the image is not scaled. For a 600-wide
                    // rectangle and a 400-wide source, dest spans x 100 to 500.
                    final RectF dest = new RectF(startX, startY, startX + source.getWidth(), startY + source.getHeight());


                    // Canvas.rotate takes degrees, and it turns about the canvas centre, which is
                    // also dest's centre, so the image turns in place. restore undoes the rotation
                    // after the single draw.
                    canvas.save();
                    canvas.rotate(editor.views.rotateView.getRotateAngle(), imgRectF.width() / 2f,
                            imgRectF.height() / 2f);
                    canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), dest, null);
                    canvas.restore();


                    if (rotated != null && !rotated.isRecycled()) editor.onBitmapReady(rotated);
                    else {
                        if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                        ((Activity) editor.getContext()).runOnUiThread(new EditorUiTask(editor, 11));
                    }
                } catch (OutOfMemoryError e) {
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new TargetTask(19, this));
                } finally {
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new TaskRunnable(progressSnackbar, 9));
                }
            }
            // Draw branch. The drawing viewer builds the whole result. A null or recycled bitmap
            // posts ErrorToastRunnable code 0, which runs showOutOfMemoryError and so closes paint
            // mode.
            case DRAW_TASK -> {
                if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                ((Activity) editor.getContext()).runOnUiThread(new TaskRunnable(progressSnackbar, 4));
                try {
                    Bitmap result = editor.views.drawingViewer.exportDrawing();
                    if (result != null && !result.isRecycled()) editor.onBitmapReady(result);
                    else {
                        if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                        ((Activity) editor.getContext()).runOnUiThread(new ErrorToastRunnable(this, 0));
                    }
                } catch (OutOfMemoryError e) {
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new ErrorToastRunnable(this, 1));
                } finally {
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new TaskRunnable(progressSnackbar, 5));
                }
            }
        }
    }
}
