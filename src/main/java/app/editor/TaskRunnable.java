package app.editor;

import com.google.android.material.snackbar.Snackbar;

public final class TaskRunnable implements Runnable {
    public final Snackbar snackbar;
    public final int action;

    public TaskRunnable(Snackbar snackbar, int action) {
        this.action = action;
        this.snackbar = snackbar;
    }

    @Override
    public final void run() {
        // Multiples of 4 up to 12, and any value outside 0..15, show the progress bar; every other
        // value up to 15 dismisses it.
        switch (this.action) {
            case 0:
            case 4:
            case 8:
            case 12:
            default:
                this.snackbar.show();
                return;
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 15:
                this.snackbar.dismiss();
                return;
        }
    }
}
