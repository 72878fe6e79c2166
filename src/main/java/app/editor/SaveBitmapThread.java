/*
 * Writes the editor's working bitmap as a PNG into an Avatar Gallery folder under the app's
 * internal files directory, on a background thread. UiCallbackRunnable code 0 shows the saving
 * snackbar and disables the tools first. Code 1, for a folder that cannot be created, and code 2,
 * for a missing bitmap or a failed write, dismiss it and enable the tools again. A successful
 * write posts PayloadTask code 11 with the new file instead, and no UiCallbackRunnable follows it.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.activity.PayloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.google.android.material.snackbar.Snackbar;
import util.ViewUtils;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.ImageEditor;

public final class SaveBitmapThread extends Thread {

    public final Snackbar progressSnackbar;
    public final String filesDirPath;
    public final ImageEditor editor;

    public SaveBitmapThread(ImageEditor editor) {
        this.editor = editor;
        progressSnackbar = Snackbar.make(editor.views.imageEditorLayout, editor.getContext().getString(R.string.saving),
                Snackbar.LENGTH_INDEFINITE);
        // The path is resolved once in the constructor, so run() needs the context only for its UI
        // posts.
        filesDirPath = editor.getContext().getFilesDir().getAbsolutePath();
    }

    @Override
    public final void run() {
        if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
        ((Activity) editor.getContext()).runOnUiThread(new UiCallbackRunnable(this, 0));
        final var folder = new File(filesDirPath, "Avatar Gallery");
        // mkdirs is called only when the folder is missing, since it returns false for a folder
        // that already exists.
        if (folder.exists() || folder.mkdirs()) {
            // The name comes from ViewUtils.generateFileName. A file already at that path is
            // deleted, so the new PNG replaces it.
            final var photo = new File(folder, ViewUtils.generateFileName() + ".png");
            Bitmap bitmap = editor.workingBitmap;
            // A null working bitmap skips this block and reaches the final post of code 2, the
            // same code a failed write uses.
            if (bitmap != null) {
                if (photo.exists()) photo.delete();
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    // PNG is lossless, so compress ignores the quality value of 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new PayloadTask(this, 11, photo));
                } catch (IOException | OutOfMemoryError e) {
                    e.printStackTrace();
                    if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
                    ((Activity) editor.getContext()).runOnUiThread(new UiCallbackRunnable(this, 2));
                }
                return;
            }
        } else {
            if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
            ((Activity) editor.getContext()).runOnUiThread(new UiCallbackRunnable(this, 1));
            return;
        }
        if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing())
        ((Activity) editor.getContext()).runOnUiThread(new UiCallbackRunnable(this, 2));
    }
}
