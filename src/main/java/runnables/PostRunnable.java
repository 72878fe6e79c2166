/*
 * Shows a string resource as a snackbar through the activity held in the controller's state. The
 * activity is looked up when run executes, not when the runnable is built.
 */
package runnables;

import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.activity.MainActivity;

/**
 * Kind 2, the only kind: shows the string with this id as a snackbar, on the UI thread that runs
 * it (ScreenController.postOnMain).
 */
public final class PostRunnable implements Runnable {
    public final int stringId;
    public final ScreenController controller;

    public PostRunnable(int stringId, int kind, ScreenController controller) {
        this.stringId = stringId;
        this.controller = controller;
    }

    @Override
    public final void run() {
        MainActivity activity = (MainActivity) controller.state.activity;
        // When the state holds no activity, the message is dropped without error.
        if (activity != null) {
            activity.showSnackbar(activity.getString(stringId));
        }
    }
}
