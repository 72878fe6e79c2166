/*
 * Runs on the UI thread after a text sticker export. Code 1 shows the out-of-memory toast and
 * leaves text mode, and every other code goes to finishSaving, which dismisses the snackbar and
 * may click the text menu item.
 */
package app.editor;

import android.widget.Toast;

import ru.quavilio.jalvevia.R;

public final class ExportResultRunnable implements Runnable {

    public final int              action;
    public final TextStickerExportThread       owner;

    public ExportResultRunnable(TextStickerExportThread owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> TextStickerExportThread.finishSaving(owner);
            case 2 -> TextStickerExportThread.finishSaving(owner);
            // The snackbar is not dismissed here, because the export's finally block posts code 0
            // right after this one.
            case 1 -> {
                var editor = owner.editor;
                Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
                editor.closeText();
            }
            default -> TextStickerExportThread.finishSaving(owner);
        }
    }
}
