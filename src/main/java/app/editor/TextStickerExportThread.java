/*
 * Draws the text sticker into a mutable copy of the working bitmap on a background thread and
 * hands the result to editor.onBitmapReady. The progress snackbar sits on the root view.
 * TaskRunnable code 16 is posted first, and ExportResultRunnable code 0 is posted in finally. That
 * final callback runs finishSaving, which dismisses the snackbar and, when clickOnFinish is set,
 * clicks the text menu item. Running out of memory also posts code 1 before finally, which shows a
 * toast and leaves text mode, so the final callback still runs afterwards.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.material.snackbar.Snackbar;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.model.Matrix3;

public final class TextStickerExportThread extends Thread {

    public final  ImageEditor editor;
    public final Snackbar progressSnackbar;
    /**
     * When true, finishSaving clicks ivEditorMenuText after the dismissal. finally always posts
     * code 0, so this click also happens after an out-of-memory failure.
     */
    public final boolean clickOnFinish;

    public TextStickerExportThread(ImageEditor editor, boolean clickOnFinish) {
        this.editor = editor;
        progressSnackbar = Snackbar.make(editor.views.root, editor.getContext().getString(R.string.saving), Snackbar.LENGTH_INDEFINITE);
        this.clickOnFinish = clickOnFinish;
    }

    /**
     * Must run on the UI thread. ExportResultRunnable calls it for codes 0 and 2 and for any code
     * other than 1.
     */
    public static void finishSaving(TextStickerExportThread owner) {
        owner.progressSnackbar.dismiss();
        if (owner.clickOnFinish) {
            owner.editor.views.ivEditorMenuText.performClick();
        }
    }

    @Override
    public final void run() {
        if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
        ((Activity) editor.getContext()).runOnUiThread(new TaskRunnable(progressSnackbar, 16));
        try {
            final var                           imgMatrix  = editor.views.mainImage.getImageViewMatrix();
            // The copy with mutable set to true gives the Canvas a drawable bitmap even if
            // createBitmap returned the original immutable one.
            final var newBitmap = Bitmap.createBitmap(editor.workingBitmap).copy(Bitmap.Config.ARGB_8888, true);
            final var                           canvas     = new Canvas(newBitmap);
            final var                           values     = new float[9];
            imgMatrix.getValues(values);

            final var           imgMatrix3 = new Matrix3(values);
            final var           invMatrix  = imgMatrix3.inverseMatrix();
            final android.graphics.Matrix matrix     = new android.graphics.Matrix();
            matrix.setValues(invMatrix.getValues());
            // translation and scale of the inverse view matrix map the text into bitmap coordinates
            float[] inverse = new float[9];
            matrix.getValues(inverse);
            // Only translation and scale are taken from the inverse, and the translation is
            // truncated to whole pixels. With view scale 2 and offset 100, the inverse gives scale
            // 0.5 and translation -50.
            int    translateX = (int) inverse[2];
            int    translateY = (int) inverse[5];
            float  scaleX     = inverse[0];
            float  scaleY     = inverse[4];
            // Translating before scaling maps a text point at view x 300 to -50 + 0.5 * 300 = 100
            // in the bitmap, which matches the inverse matrix.
            canvas.save();
            canvas.translate(translateX, translateY);
            canvas.scale(scaleX, scaleY);
            // Centre, scale and rotation are read from textStickerView on this background thread
            // while drawing.
            editor.views.textStickerView.drawText(canvas,
                    editor.views.textStickerView.centerX,
                    editor.views.textStickerView.centerY,
                    editor.views.textStickerView.textScale,
                    editor.views.textStickerView.textRotation);
            canvas.restore();

            if (newBitmap != null && !newBitmap.isRecycled()) editor.onBitmapReady(newBitmap);
            else {
                if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                ((Activity) editor.getContext()).runOnUiThread(new EditorUiTask(editor, 13));
            }
        } catch (OutOfMemoryError e) {
            // Code 1 only shows the error and closes text mode. finally still posts code 0, so the
            // snackbar is dismissed either way.
            if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
            ((Activity) editor.getContext()).runOnUiThread(new ExportResultRunnable(this, 1));
        } finally {
            if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
            ((Activity) editor.getContext()).runOnUiThread(new ExportResultRunnable(this, 0));
        }
    }
}
