/*
 * Click handler for the crop ratio buttons. It turns a fixed action code into a width-to-height
 * ratio and passes that ratio, with the clicked view cast to TextView, to the crop editor's
 * setAspectRatio.
 */
package app.editor;

import android.view.View;
import android.widget.TextView;

import ru.quavilio.jalvevia.customviews.ImageEditorCrop;

public final class CropRatioClickListener implements View.OnClickListener {

    public final int             action;
    public final ImageEditorCrop       cropEditor;

    public CropRatioClickListener(ImageEditorCrop cropEditor, int action) {
        this.action = action;
        this.cropEditor = cropEditor;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 7 pick 1, 1/2, 1/3, 2/3, 3/4, 2, 3 and 3/2, and any other code falls back to
        // 4/3. The cast throws ClassCastException if this listener is set on a view that is not a
        // TextView.
        switch (action) {
            case 0 -> cropEditor.setAspectRatio((TextView) v, 1f);
            case 1 -> cropEditor.setAspectRatio((TextView) v, 1f / 2f);
            case 2 -> cropEditor.setAspectRatio((TextView) v, 1f / 3f);
            case 3 -> cropEditor.setAspectRatio((TextView) v, 2f / 3f);
            case 4 -> cropEditor.setAspectRatio((TextView) v, 3f / 4f);
            case 5 -> cropEditor.setAspectRatio((TextView) v, 2f);
            case 6 -> cropEditor.setAspectRatio((TextView) v, 3f);
            case 7 -> cropEditor.setAspectRatio((TextView) v, 3f / 2f);
            default -> cropEditor.setAspectRatio((TextView) v, 4f / 3f);
        }
    }
}
