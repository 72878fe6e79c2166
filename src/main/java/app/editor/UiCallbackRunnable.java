/*
 * Runs on the UI thread for SaveBitmapThread. Code 0 shows the saving snackbar and disables the
 * editor tools. Code 1 and every other code dismiss the snackbar and enable the tools again.
 */
package app.editor;

public final class UiCallbackRunnable implements Runnable {

    public final int              action;
    public final SaveBitmapThread       owner;

    public UiCallbackRunnable(SaveBitmapThread owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                owner.progressSnackbar.show();
                owner.editor.setToolsEnabled(false);
            }
            case 1 -> {
                owner.progressSnackbar.dismiss();
                owner.editor.setToolsEnabled(true);
            }
            default -> {
                owner.progressSnackbar.dismiss();
                owner.editor.setToolsEnabled(true);
            }
        }
    }
}
