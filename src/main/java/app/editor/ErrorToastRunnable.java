/*
 * Runs on the UI thread to report a failed draw export. Code 0 hands off to the task's mode-based
 * showOutOfMemoryError, and any other code shows the out-of-memory toast and leaves paint mode
 * directly.
 */
package app.editor;

import android.widget.Toast;

import ru.quavilio.jalvevia.R;

public final class ErrorToastRunnable implements Runnable {

    public final int              action;
    public final ImageExportTask       owner;

    public ErrorToastRunnable(ImageExportTask owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> owner.showOutOfMemoryError();
            // Closes paint mode whatever the owner's mode is.
            default -> {
                var editor = owner.editor;
                Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
                editor.closePaint();
            }

        }
    }
}
