/*
 * Performs one step on the editor's UI, chosen by mode; callers build it with a mode and post it
 * to a view or to runOnUiThread. The modes set the crop rectangle, show the working bitmap, set
 * the paint background, show out-of-memory toasts or the pro screen, and close a tool. It reads
 * editor.views and editor.workingBitmap when it runs, not when it is built.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.widget.Toast;

import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.ImageEditor;

public final class EditorUiTask implements Runnable {
    public final int mode;
    public final ImageEditor editor;

    public EditorUiTask(ImageEditor editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The null check lets a posted task return quietly when views is null; otherwise
                // the crop rect is set to where the bitmap is shown.
                if (editor.views != null) {
                    RectF imgRect = editor.views.mainImage.getBitmapRect();
                    editor.views.cropView.setCropRect(imgRect);
                }
                break;
            case 1:
                Bitmap bitmap = editor.workingBitmap;
                if (bitmap != null && editor.views != null) {
                    editor.views.mainImage.setImageBitmap(bitmap);
                    editor.views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
                    editor.views.mainImage.setScaleEnabled(true);
                    // After the bitmap is shown fit to screen with scaling on, this simulates a
                    // tap on the crop menu button.
                    editor.views.ivEditorMenuCrop.performClick();
                }
                break;
            case 2:
                Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
                break;
            case 4:
                // Only a live bitmap whose sides are both positive becomes the paint background;
                // otherwise the view keeps what it had.
                if (editor.workingBitmap != null && !editor.workingBitmap.isRecycled() 
                    && editor.workingBitmap.getHeight() > 0 && editor.workingBitmap.getWidth() > 0) {
                    editor.views.drawingViewer.setBackgroundImage(editor.workingBitmap);
                }
                break;
            case 5:
                // The paint view gets a blank transparent 64 by 64 background.
                editor.views.drawingViewer.setBackgroundImage(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
                break;
            case 6:
                Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
                break;
            case 7:
                Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
                break;
            case 8:
                editor.views.mainImage.setImageBitmap(editor.workingBitmap);
                editor.views.mainImage.setVisibility(View.VISIBLE);
                editor.hasChanges = true;
                editor.handleBack();
                break;
            case 3:
                ScreenController screenController = editor.host;
                // The pro screen opens only when a host with an activity exists.
                if (screenController != null && screenController.state.activity != null) {
                    screenController.state.showProScreen();
                }
                break;
            case 9:
                editor.closeCrop();
                break;
            case 10:
                editor.closeCrop();
                break;
            case 11:
                editor.closeRotate();
                break;
            case 12:
                editor.closeStickers();
                break;
            // Any mode not listed above, such as 13, closes the text tool.
            default:
                editor.closeText();
                break;
        }
    }
}
