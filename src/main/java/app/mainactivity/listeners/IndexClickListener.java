/*
 * Click listener that, by its kind, reads either MainActivity.DEFAULT_FLAG (kind 0) or
 * ImageEditor.DEFAULT_STATE (any other kind) and discards the value.
 */
package app.mainactivity.listeners;

import android.view.View;

import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditor;

public final class IndexClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 is special, and every other value takes the default branch.
     */
    public final int kind;

    @Override
    public final void onClick(View v) {
        // Reading the static field only forces class initialization.
        switch (this.kind) {
            case 0:
                int mainActivityInit = MainActivity.DEFAULT_FLAG;
                return;
            default:
                int imageEditorInit = ImageEditor.DEFAULT_STATE;
                return;
        }
    }

    public IndexClickListener(int kind) {
        this.kind = kind;
    }
}
